package com.dorvevik.ra;

import com.dorvevik.pm.QualifierPersistor;

/**
 * A Path Qualifier is evaluated over a candidate Path with respect to some
 * criteria. If the condition is satisfied, then qualify() returns true.
 */

public abstract class PathQualifier {

    // Member(s)
    //

    protected transient QualifierPersistor persistor;

    // Constructor(s)
    //

    public PathQualifier() {

    }

    /**
     * setId goes through persistor(), which is still null here unless a subclass set it first, so
     * this constructor throws.
     */
    public PathQualifier(long id) {
        setId(id);
    }

    // Accessor(s)
    //
    public synchronized QualifierPersistor persistor() {
        // Unlike GraphView, this may return null, so the forwarding methods below throw
        // NullPointerException when no persistor was assigned.
        return this.persistor;
    }

    public long getId() {
        return this.persistor().getId();
    }

    public void setId(long id) {
        this.persistor().setId(id);
    }

    /**
     * Only the path id crosses to the persistor, so aInPath must not be null.
     */
    public boolean qualify(Path aInPath) {
        return this.persistor().qualify(aInPath.getId());
    }

    public int getKind() {
        return this.persistor().getKind();
    }

    public int getKind(long id) {
        return this.persistor().getKind(id);
    }

    public void checkRegisteredErrors() {
        this.persistor().checkRegisteredErrors();
    }

    public void close() {
        this.persistor().close();
    }

    public boolean isClosed() {
        return this.persistor().isClosed();
    }

    public void throwIfClosed() {
        this.persistor().throwIfClosed();
    }

}
