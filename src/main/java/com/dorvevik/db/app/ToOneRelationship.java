package com.dorvevik.db.app;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;

/**
 * Type of a to-one relationship field in an application's persistent class (described by a
 * OneToOne or ManyToOne returned from the class's <code>&lt;field&gt;_Relationship()</code> method).
 * <p>
 * The engine creates one for each such field of a new or fetched object. Calls go to the transient
 * manager while there is one; otherwise to the manager the engine gives this field once its owner
 * is persistent. While the owner is transient and transient relationships are allowed, the first
 * call creates a transient manager.
 */
public final class ToOneRelationship
{
    /**
     * Fixed at construction; its persistor is read afresh on every persistent call.
     */
    private final Persistent owner;

    /**
     * Manager of the persistent relationship; set by the engine when it populates the owner's
     * relationship fields, cleared when the owner becomes transient or dead.
     */
    private PToOneRelationshipManager manager;

    /**
     * While non-null, this takes precedence over the persistent manager.
     */
    private PToOneTransientRelationshipManager transientManager;

    /**
     * Created by the engine for the relationship field of the given object.
     */
    public ToOneRelationship(Persistent owner)
    {
        this.owner = owner;
    }

    /**
     * Relates the owner to the given object; null clears the relationship.
     */
    public void form(Object to)
    {
        // As in every dual-path method, an existing transient manager wins, even once the owner is
        // persistent.
        PToOneTransientRelationshipManager tm = transientManager();
        if (tm != null)
            tm.form(to, owner, this);
        else
            manager().form(owner.getPersistor(), to);
    }

    /**
     * Drops the relationship to the given object.
     */
    public void drop(Object to)
    {
        PToOneTransientRelationshipManager tm = transientManager();
        if (tm != null)
            tm.drop(to, owner);
        else
            manager().drop(owner.getPersistor(), to);
    }

    /**
     * Drops the relationship, whatever object it leads to.
     */
    public void clear()
    {
        PToOneTransientRelationshipManager tm = transientManager();
        if (tm != null)
            tm.clear(owner);
        else
            manager().clear(owner.getPersistor());
    }

    /**
     * Returns the related object, or null.
     */
    public Object get()
    {
        PToOneTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.get();
        return manager().get(owner.getPersistor());
    }

    /**
     * True if the owner is related to some object.
     */
    public boolean exists()
    {
        PToOneTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.exists();
        return manager().exists(owner.getPersistor());
    }

    /**
     * True if the owner is related to the given object.
     */
    public boolean exists(Object to)
    {
        PToOneTransientRelationshipManager tm = transientManager();
        // exists and includes take the same transient path; they differ only on the persistent
        // manager.
        if (tm != null)
            return tm.includes(to);
        return manager().exists(owner.getPersistor(), to);
    }

    /**
     * As exists(Object), but false rather than an exception for a transient object.
     */
    public boolean includes(Object to)
    {
        PToOneTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.includes(to);
        return manager().includes(owner.getPersistor(), to);
    }

    /**
     * Called by the engine with the manager for the owner's persistent relationship, or with null
     * when the owner is made transient or dead. A transient manager left on the field keeps
     * precedence until the engine has moved its relationships to the new manager and cleared it.
     */
    public synchronized void setManager(PToOneRelationshipManager manager)
    {
        // Leaves transientManager alone; it keeps precedence until it is nulled.
        this.manager = manager;
    }

    public synchronized PToOneTransientRelationshipManager getTransientManager()
    {
        return transientManager;
    }

    public synchronized void setTransientManager(PToOneTransientRelationshipManager transientManager)
    {
        // Setting null has the same effect as nullTransientManager().
        this.transientManager = transientManager;
    }

    /**
     * From here on calls go to the persistent manager, or make a new transient manager while the
     * owner is transient.
     */
    public synchronized void nullTransientManager()
    {
        // Takes the same lock as transientManager(), so it cannot interleave with the creation of
        // a new one.
        transientManager = null;
    }

    /**
     * Returns the transient manager, first creating one if the owner is transient and the
     * connection or session allows transient relationships.
     */
    private synchronized PToOneTransientRelationshipManager transientManager()
    {
        // A transient manager is created only when none is set and the owner has no persistor. The
        // session flag is asked only when the connection does not persist on reachability.
        // Otherwise null is returned and manager() throws for a transient owner.
        if (transientManager == null && owner.getPersistor() == null
            && (Connection.current().isPersistOnReachability() || Session.getCurrent().getFormTransientRelationships()))
        {
            // Kept until it is set or nulled, so later calls reuse it rather than making another.
            transientManager = Access.new_ToOneTransientRelationshipManager();
        }
        return transientManager;
    }

    /**
     * Returns the persistent manager, failing if the owner is transient or dead.
     */
    private synchronized PToOneRelationshipManager manager()
    {
        PooObj persistor = owner.getPersistor();
        // Dead wins over transient: a dead object gets ObjectIsDeadException. The persistor is
        // read once so both checks see the same value.
        if (persistor != null && persistor.isDead())
            throw new ObjectIsDeadException("Attempted persistence operation on dead object");
        // A persistor with no manager set yet counts as transient.
        if (persistor == null || manager == null)
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        return manager;
    }
}
