/*
 * Wraps a graph view held by the persistence layer through a GraphViewPersistor handle that each
 * constructor obtains from Access. The include and exclude rules, given by type number, class name
 * or ObjectQualifier, go through persistor(), as do the edge class declarations and the close
 * state. The Java object stores nothing but that handle.
 */
package com.dorvevik.ra;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.GraphViewPersistor;
import com.dorvevik.pm.ooId;
import com.dorvevik.query.ObjectQualifier;

public class GraphView {

    // Member(s)
    //
    private transient GraphViewPersistor persistor;

    // Constructor(s)
    //
    public GraphView() {
        this.persistor = Access.new_GraphViewPersistor();
    }

    public GraphView(GraphView base) {
        // Creates a fresh persistor from the base view's id, so base must still hold a handle or
        // its persistor() call throws.
        this.persistor = Access.new_GraphViewPersistor(base.persistor().getId());
    }

    public synchronized GraphViewPersistor persistor() {
        // Every delegating method below goes through this check, so none of them reaches the
        // persistence layer without a handle.
        if (persistor == null) throw new ObjyRuntimeException("Attempted persistent operation on transient object");
        return persistor;
    }

    // Accessor(s)
    //
    public long getId() {
        return persistor().getId();
    }

    public void includeClass(long typeNumber, String predicate) {
        persistor().includeClass(typeNumber, predicate);
    }

    public void includeClass(String className, String predicate) {
        persistor().includeClass(className, predicate);
    }

    public void includeClass(ObjectQualifier objectQualifier) {
        // Only the qualifier's id is forwarded, not the qualifier object itself.
        persistor().includeClass(objectQualifier.getId());
    }

    public void excludeClass(long typeNumber, String predicate) {
        persistor().excludeClass(typeNumber, predicate);
    }

    public void excludeClass(String className, String predicate) {
        persistor().excludeClass(className, predicate);
    }

    public void excludeClass(ObjectQualifier objectQualifier) {
        persistor().excludeClass(objectQualifier.getId());
    }

    public void excludeObject(ooId obj) {
        // A null id is ignored silently instead of being forwarded.
        if (obj != null) {
            persistor().excludeObject(obj);
        }
    }

    public boolean edgeClass(long typeNumber, long fromTypeNumber, long toTypeNumber) {
        // The boolean result comes straight from the persistor.
        return persistor().edgeClass(typeNumber, fromTypeNumber, toTypeNumber);
    }

    public boolean edgeClass(String className, String fromClassName, String toClassName) {
        return persistor().edgeClass(className, fromClassName, toClassName);
    }

    /** 
     * Closes this view.
     */
    public void close() {
        persistor().close();
    }

    /**
     * Whether this object has been closed.
     */
    public boolean isClosed() {
        return persistor().isClosed();
    }

    /**
     * Throws if this object is closed.
     */
    public void throwIfClosed() {
        persistor().throwIfClosed();
    }

}
