/*
 * Wraps one graph view held by the current session's connection; the view's id becomes this
 * object's connectionId at construction. Each operation first checks the closed flag, then
 * forwards the id to the matching connection call. Overloads that take class names convert each
 * name with shapeNumberFor first. Once close has run, every call except close, isClosed and
 * finalize throws ObjyRuntimeException.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

public class GraphViewPersistor extends HasSessionPersistor {

    private boolean closed = false;

    GraphViewPersistor() {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().graphView());
    }
    GraphViewPersistor(long base) {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().graphView(base));
    }
    public long getId() {
        throwIfClosed();
        return connectionId();
    }
    public void includeClass(long typeNumber, String predicate) {
        throwIfClosed();
        connection().graphView_includeClass(getId(), typeNumber, predicate);
    }
    public void includeClass(String className, String predicate) {
        throwIfClosed();
        connection().graphView_includeClass(getId(), shapeNumberFor(className), predicate);
    }
    public void includeClass(long objectQualifierId) {
        throwIfClosed();
        connection().graphView_includeClass(getId(), objectQualifierId);
    }
    public void excludeClass(long typeNumber, String predicate) {
        throwIfClosed();
        connection().graphView_excludeClass(getId(), typeNumber, predicate);
    }
    public void excludeClass(String className, String predicate) {
        throwIfClosed();
        connection().graphView_excludeClass(getId(), shapeNumberFor(className), predicate);
    }
    public void excludeClass(long objectQualifierId) {
        throwIfClosed();
        connection().graphView_excludeClass(getId(), objectQualifierId);
    }
    public void excludeObject(ooId obj) {
        throwIfClosed();
        connection().graphView_excludeObject(getId(), obj);
    }
    public boolean edgeClass(long typeNumber, long fromTypeNumber, long toTypeNumber) {
        throwIfClosed();
        return connection().graphView_edgeClass(getId(), typeNumber, fromTypeNumber, toTypeNumber);
    }
    public boolean edgeClass(String className, String fromClassName, String toClassName) {
        throwIfClosed();
        return connection().graphView_edgeClass(getId(), shapeNumberFor(className), shapeNumberFor(fromClassName), shapeNumberFor(toClassName));
    }
    public void close() {
        // closed is set only after the connection call returns, so if graphView_close throws, the
        // view stays open and close can be retried; getId passes its check here because closed is
        // still false.
        if(!closed) {
            connection().graphView_close(getId());
            closed = true;
        }
    }
    public boolean isClosed() {
        return closed;
    }
    public void throwIfClosed() {
        if(closed) {
            throw new ObjyRuntimeException("Attempted operation on a closed object");
        }
    }

    @Override
    public synchronized void finalize() {
        // A view still open at finalization is released, with close placed between
        // session().join(false) and session().leave(false).
        if(!closed) {
            session().join(false);
            close();
            session().leave(false);
            closed = true;
        }
    }
}
