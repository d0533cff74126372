package com.dorvevik.db.app;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.storage.ClusterStrategy;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.iapp.ActivateInfo;
import com.dorvevik.db.iapp.DeactivateInfo;
import com.dorvevik.db.iapp.IooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.iapp.PreWriteInfo;
import com.dorvevik.pm.Access;

/**
 * Base class of the application classes whose instances are stored. A transient instance has no
 * persistor; the persistor that makes it persistent links itself with setPersistor, and every
 * operation is then forwarded to it.
 */
public class ooObj implements Persistent, IooObj
{
	/**
	 * Reference settings used for ooReference fields when this object is fetched.
	 */
	private static final ooReferenceData DEFAULT_REFERENCE_DATA = new ooReferenceData(ooReference.SOFT, null);

	/**
	 * Transient, so serialization drops it. A deserialized instance is transient until a persistor
	 * links itself again.
	 */
	private transient PooObj persistor;

	/**
	 * Sets up the relationship fields that the class declares.
	 */
	public ooObj()
	{
		// Runs before any subclass field initializer or constructor body, so it sees subclass
		// fields at their defaults.
		Access.createRelationshipField(this);
	}

	/**
	 * Returns null while the object is transient.
	 */
	public synchronized PooObj getPersistor()
	{
		return persistor;
	}

	public synchronized void setPersistor(PooObj persistor)
	{
		// Not checked: null makes the object transient again to every method here.
		this.persistor = persistor;
	}

	/**
	 * Returns null while the object is transient.
	 */
	public Session getSession()
	{
		// Read once so the null check and the call use the same persistor.
		PooObj p = getPersistor();
		return p == null ? null : p.getSession();
	}

	public ooContObj getContainer()
	{
		return persistor().getContainer();
	}

	public ooId getOid()
	{
		return persistor().getOid();
	}

	public ooId getOid(boolean t)
	{
		return persistor().getOid(t);
	}

	/**
	 * A transient object is not dead.
	 */
	public boolean isDead()
	{
		PooObj p = getPersistor();
		// The is-methods return false for a transient object rather than throwing.
		return p != null && p.isDead();
	}

	public boolean isFetchRequired()
	{
		PooObj p = getPersistor();
		return p != null && p.isFetchRequired();
	}

	public boolean isModified()
	{
		PooObj p = getPersistor();
		return p != null && p.isModified();
	}

	public boolean isPersistent()
	{
		PooObj p = getPersistor();
		return p != null && p.isPersistent();
	}

	public boolean isValid()
	{
		PooObj p = getPersistor();
		return p != null && p.isValid();
	}

	/**
	 * The marking and fetch methods do nothing on a transient object, so the application can call
	 * them from accessors whether or not the object is persistent.
	 */
	public void markFetchRequired()
	{
		PooObj p = getPersistor();
		if (p != null) p.markFetchRequired();
	}

	public void markModified()
	{
		PooObj p = getPersistor();
		if (p != null) p.markModified();
	}

	public void clearModified()
	{
		PooObj p = getPersistor();
		if (p != null) p.clearModified();
	}

	public void fetch()
	{
		PooObj p = getPersistor();
		if (p != null) p.fetch();
	}

	public void fetch(String values)
	{
		PooObj p = getPersistor();
		if (p != null) p.fetch(values);
	}

	public void fetch(String name, boolean fetchDeep)
	{
		PooObj p = getPersistor();
		if (p != null) p.fetch(name, fetchDeep);
	}

	public void fetch(int fetchDepth)
	{
		PooObj p = getPersistor();
		if (p != null) p.fetch(fetchDepth);
	}

	public void fetch(String name, int fetchDepth)
	{
		PooObj p = getPersistor();
		if (p != null) p.fetch(name, fetchDepth);
	}

	public void fetch(String name, int fetchDepth, boolean fetchDeep)
	{
		PooObj p = getPersistor();
		if (p != null) p.fetch(name, fetchDepth, fetchDeep);
	}

	public void write()
	{
		// Unlike fetch and the marking methods, write and the methods below throw
		// ObjectNotPersistentException on a transient object.
		persistor().write();
	}

	public void lock(int lockMode)
	{
		persistor().lock(lockMode);
	}

	public void lockNoProp(int lockMode)
	{
		persistor().lockNoProp(lockMode);
	}

	public void delete()
	{
		persistor().delete();
	}

	public void deleteNoProp()
	{
		persistor().deleteNoProp();
	}

	/**
	 * Makes the transient object persistent near this object.
	 */
	public void cluster(Object objectToBeClustered)
	{
		// Throws when this object is transient, whatever the state of objectToBeClustered.
		persistor().cluster(objectToBeClustered);
	}

	public void cluster(Object objectToBeClustered, ClusterStrategy newStrategy)
	{
		persistor().cluster(objectToBeClustered, newStrategy);
	}

	/**
	 * Makes this object persistent through its session, or through the current session while it
	 * is transient; only in a placement-managed federated database.
	 */
	public void persist()
	{
		placementSession().persist(this);
	}

	/**
	 * As persist(), placed near the object and tagged with the purpose that the conditions give.
	 */
	public void persist(PlacementConditions placeCond)
	{
		// Null conditions mean a plain persist(); a null near object means placement by purpose
		// only.
		if (placeCond == null)
		{
			persist();
		}
		else if (placeCond.getNear() == null)
		{
			placementSession().persist(this, placeCond.getPurpose());
		}
		else
		{
			placementSession().persist(this, placeCond.getNear(), placeCond.getPurpose());
		}
	}

	public Object copy(Object near)
	{
		return persistor().copy(near);
	}

	public void move(Object destContainer)
	{
		persistor().move(destContainer);
	}

	public void nameObj(Object obj, String name)
	{
		persistor().nameObj(obj, name);
	}

	public void unnameObj(Object obj)
	{
		persistor().unnameObj(obj);
	}

	public Object lookupObj(String name)
	{
		return persistor().lookupObj(name);
	}

	public Object lookupObj(String name, int openOpts)
	{
		return persistor().lookupObj(name, openOpts);
	}

	public String lookupObjName(Object obj)
	{
		return persistor().lookupObjName(obj);
	}

	public Iterator scopedObjects()
	{
		return persistor().scopedObjects();
	}

	public Iterator scopedBy()
	{
		return persistor().scopedBy();
	}

	public void deleteReference(Object refObj)
	{
		persistor().deleteReference(refObj);
	}

	public void dropCachedReference(Object refObj)
	{
		persistor().dropCachedReference(refObj);
	}

	public void updateIndexes()
	{
		persistor().updateIndexes();
	}

	public void ensureCapacity(int minCapacity)
	{
		persistor().ensureCapacity(minCapacity);
	}

	public int size()
	{
		return persistor().size();
	}

	public void trimToSize()
	{
		persistor().trimToSize();
	}

	public ooId[] getReferenceOids()
	{
		return persistor().getReferenceOids();
	}

	/**
	 * ooReference fields of this object are soft references with no queue; a subclass overrides
	 * this to choose others.
	 */
	public ooReferenceData getReferenceData()
	{
		// The same static instance goes to every object whose class does not override this.
		return DEFAULT_REFERENCE_DATA;
	}

	public void refreshOpenContainer(int op)
	{
		persistor().refreshOpenContainer(op);
	}

	public boolean isContainerUpdated()
	{
		return persistor().isContainerUpdated();
	}

	/**
	 * The three events do nothing here; a subclass overrides the ones it needs. The persistor
	 * calls deactivate only for classes that override it.
	 */
	public void activate(ActivateInfo info)
	{
	}

	public void deactivate(DeactivateInfo info)
	{
	}

	public void preWrite(PreWriteInfo info)
	{
	}

	/**
	 * Returns the persistor, failing while the object is transient.
	 */
	protected synchronized PooObj persistor()
	{
		// Protected so subclasses can reach the persistor with the same transient check.
		if (persistor == null) throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
		return persistor;
	}

	/**
	 * The session that persist() goes through: this object's own once it has a persistor,
	 * otherwise the one joined to the calling thread.
	 */
	private Session placementSession()
	{
		PooObj p = getPersistor();
		// A persistent object always uses its own session, even when the calling thread is joined
		// to another.
		Session session = p == null ? Session.getCurrent() : p.getSession();
		// Thrown when the thread has no current session, or when the persistor reports none.
		if (session == null) throw new TransactionNotInProgressException("There is no transaction in progress");
		return session;
	}
}
