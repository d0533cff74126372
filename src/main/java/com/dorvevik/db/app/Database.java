/*
 * Wraps a persistence connection (PConnection) and forwards open-state checks, closing and
 * object-name binding to it. Instances come from the public constructor, from a Connection opened
 * by path through open, or from the thread's current connection through current. Each instance
 * method reads the wrapped connection through persistor(), so that connection is the only state a
 * Database holds.
 */
package com.dorvevik.db.app;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.iapp.PConnection;
import com.dorvevik.pm.Access;

public final class Database
{
    /**
     * Open-mode codes passed to open and on to Connection.open, rising from notOpen at 0 to
     * openExclusive at 3.
     */
    public static final int notOpen        = 0;
    public static final int openReadOnly   = 1;
    public static final int openReadWrite  = 2;
    public static final int openExclusive  = 3;

    /**
     * Private, so outside code must supply a PConnection to build a Database.
     */
    private Database()
    { /* empty */
    }

    public Database(PConnection persistor)
    {
        m_persistor = persistor;
    }

    /**
     * Returns the Database the newly opened Connection reports, rather than building one here.
     */
    public static Database open(String databasePathName, int openMode)
       throws DatabaseOpenException,DatabaseNotFoundException
    {
        Connection connection = Connection.open(databasePathName, openMode);
        return connection.getDatabase();
    }

    public boolean isOpen()
    {
        return persistor().isOpen();
    }
    
    public static Database current()
    {
        return Access.connection_getCurrent().getDatabase();
    }

    public Connection getConnection()
    {
        return persistor().getConnection();
    }

    public void close()
       throws DatabaseClosedException
    {
        persistor().close();
    }

    /**
     * A duplicate name is reported by the persistor as ObjectNameNotUniqueException.
     */
    public void bind(Object object, String objectName)
       throws ObjectNameNotUniqueException
    {
        persistor().bind(object, objectName);
    }

    public void unbind(String objectName)
       throws ObjectNameNotFoundException
    {
        persistor().unbind(objectName);
    }

    public Object lookup(String objectName)
       throws ObjectNameNotFoundException
    {
        return persistor().lookup(objectName);
    }

    private PConnection persistor()
    {
        return m_persistor;
    }

    /**
     * Being transient, this field is skipped by Java serialization and reads back as null after
     * deserialization.
     */
    transient private PConnection m_persistor;
}
