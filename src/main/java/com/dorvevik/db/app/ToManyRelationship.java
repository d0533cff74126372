package com.dorvevik.db.app;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;
import com.dorvevik.query.ObjectQualifier;

/**
 * Type of a to-many relationship field in an application's persistent class (described by a
 * OneToMany or ManyToMany returned from the class's <code>&lt;field&gt;_Relationship()</code> method).
 * <p>
 * The engine creates one for each such field of a new or fetched object. Calls go to the transient
 * manager while there is one; otherwise to the manager the engine gives this field once its owner
 * is persistent. While the owner is transient and transient relationships are allowed, the first
 * call creates a transient manager. Scans with a predicate or qualifier, size, ensureCapacity and
 * trimToSize need the persistent manager.
 */
public final class ToManyRelationship
{
    /**
     * Fixed at construction. Every persistent call passes its current persistor, read afresh each
     * time.
     */
    private final Persistent owner;

    /**
     * Manager of the persistent relationship; set by the engine when it populates the owner's
     * relationship fields, cleared when the owner becomes transient or dead.
     */
    private PToManyRelationshipManager manager;

    /**
     * While non-null, this takes precedence over the persistent manager.
     */
    private PToManyTransientRelationshipManager transientManager;

    /**
     * Created by the engine for the relationship field of the given object.
     */
    public ToManyRelationship(Persistent owner)
    {
        this.owner = owner;
    }

    /**
     * Relates the owner to the given object as well.
     */
    public void add(Object to)
    {
        // Every dual-path method checks the transient manager first. Once created, it keeps
        // serving calls even after the owner becomes persistent.
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            tm.add(to, owner, this);
        else
            manager().add(owner.getPersistor(), to);
    }

    /**
     * Drops the relationship to the given object.
     */
    public void remove(Object to)
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            tm.remove(to, owner);
        else
            manager().remove(owner.getPersistor(), to);
    }

    /**
     * Drops the relationships to all related objects.
     */
    public void clear()
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            tm.clear(owner);
        else
            manager().clear(owner.getPersistor());
    }

    /**
     * Returns an iterator over the related objects.
     */
    public Iterator scan()
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.scan();
        return manager().scan(owner.getPersistor());
    }

    /**
     * Returns an iterator over the related objects that match the predicate.
     */
    public Iterator scan(String predicate)
    {
        // There is no transient path here, so a transient owner throws
        // ObjectNotPersistentException even where transient relationships are allowed. If a
        // transient manager is still set on a persistent owner, only the persistent manager is
        // scanned.
        return manager().scan(owner.getPersistor(), predicate);
    }

    /**
     * Returns an iterator over the related objects that match the qualifier.
     */
    public Iterator scan(ObjectQualifier qualifier)
    {
        return manager().scan(owner.getPersistor(), qualifier);
    }

    /**
     * Returns the related object at the given position.
     */
    public Object get(int index)
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.get(index);
        return manager().get(owner.getPersistor(), index);
    }

    /**
     * Returns the position of the given object among the related objects.
     */
    public int indexOf(Object to)
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.indexOf(to);
        return manager().indexOf(owner.getPersistor(), to);
    }

    /**
     * Returns the related objects in order, in the given array if it is big enough.
     */
    public Object[] toArray(Object[] a)
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.toArray(a);
        return manager().toArray(owner.getPersistor(), a, false);
    }

    /**
     * Goes to the persistent manager only, so a relationship built while the owner was transient
     * is not counted here.
     */
    public int size()
    {
        return manager().size(owner.getPersistor());
    }

    public void ensureCapacity(int minCapacity)
    {
        manager().ensureCapacity(owner.getPersistor(), minCapacity);
    }

    public void trimToSize()
    {
        manager().trimToSize(owner.getPersistor());
    }

    /**
     * True if the owner is related to some object.
     */
    public boolean exists()
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.exists();
        return manager().exists(owner.getPersistor());
    }

    /**
     * True if the owner is related to the given object.
     */
    public boolean exists(Object to)
    {
        PToManyTransientRelationshipManager tm = transientManager();
        // exists and includes take the same transient path; they differ only once the persistent
        // manager answers.
        if (tm != null)
            return tm.includes(to);
        return manager().exists(owner.getPersistor(), to);
    }

    /**
     * As exists(Object), but false rather than an exception for a transient object.
     */
    public boolean includes(Object to)
    {
        PToManyTransientRelationshipManager tm = transientManager();
        if (tm != null)
            return tm.includes(to);
        return manager().includes(owner.getPersistor(), to);
    }

    /**
     * Called by the engine with the manager for the owner's persistent relationship, or with null
     * when the owner is made transient or dead. A transient manager left on the field keeps
     * precedence until the engine has moved its relationships to the new manager and cleared it.
     */
    public synchronized void setManager(PToManyRelationshipManager manager)
    {
        // Leaves transientManager alone; it keeps precedence until setTransientManager(null).
        this.manager = manager;
    }

    public synchronized PToManyTransientRelationshipManager getTransientManager()
    {
        return transientManager;
    }

    /**
     * Null hands later calls to the persistent manager, or to a new transient manager while the
     * owner is transient.
     */
    public synchronized void setTransientManager(PToManyTransientRelationshipManager transientManager)
    {
        this.transientManager = transientManager;
    }

    /**
     * Returns the transient manager, first creating one if the owner is transient and the
     * connection or session allows transient relationships.
     */
    private synchronized PToManyTransientRelationshipManager transientManager()
    {
        // A transient manager is created only when none is set and the owner has no persistor. The
        // session flag is asked only when the connection does not persist on reachability. When
        // neither allows it, this returns null and the caller falls through to manager(), which
        // throws for the transient owner.
        if (transientManager == null && owner.getPersistor() == null
            && (Connection.current().isPersistOnReachability() || Session.getCurrent().getFormTransientRelationships()))
        {
            transientManager = Access.new_ToManyTransientRelationshipManager();
        }
        return transientManager;
    }

    /**
     * Returns the persistent manager, failing if the owner is transient or dead.
     */
    private synchronized PToManyRelationshipManager manager()
    {
        PooObj persistor = owner.getPersistor();
        // Dead is checked before transient, so a dead object gets ObjectIsDeadException. The
        // persistor is read once so both checks see the same value.
        if (persistor != null && persistor.isDead())
            throw new ObjectIsDeadException("Attempted persistence operation on dead object");
        // A persistent owner whose manager the engine has not set yet is treated as transient.
        if (persistor == null || manager == null)
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        return manager;
    }
}
