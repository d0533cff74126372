package com.dorvevik.db.app;

import com.dorvevik.db.iapp.PItr;

/**
 * Iterator over the results of a scan or lookup, such as the objects of a container or the
 * databases of the federated database. Every operation is forwarded to the iterator's persistor.
 * Close an iterator that is not run to its end.
 */
public class Iterator implements java.util.Iterator<Object>
{
	/**
	 * Transient, so it is not written out when an Iterator is serialized.
	 */
	private transient PItr persistor;

	public Iterator(PItr persistor)
	{
		this.persistor = persistor;
	}

	public boolean hasNext()
	{
		return persistor().hasMoreElements();
	}

	/**
	 * remove is not overridden, so it keeps the java.util.Iterator default, which throws
	 * UnsupportedOperationException.
	 */
	public Object next()
	{
		return persistor().nextElement();
	}

	public void close()
	{
		// Needed when iteration stops before hasNext returns false.
		persistor().close();
	}

	public boolean isOpen()
	{
		return persistor().isOpen();
	}

	public Session getSession()
	{
		return persistor().getSession();
	}

	private PItr persistor()
	{
		return persistor;
	}
}
