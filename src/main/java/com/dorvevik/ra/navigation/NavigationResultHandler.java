/*
 * Base result sink for a navigator, backed by a persistor that Access creates with a reference to
 * this handler and a queuePaths flag. The three handle methods do nothing here and are overridden
 * by subclasses such as PrintResultHandler. Id, error checks and close state all delegate to the
 * persistor.
 */
package com.dorvevik.ra.navigation;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.NavigatorResultHandlerPersistor;
import com.dorvevik.ra.Path;
import com.dorvevik.ra.PathObjects;

public class NavigationResultHandler {

    // Member(s)
    //
    private transient NavigatorResultHandlerPersistor persistor;

    public NavigationResultHandler(boolean queuePaths) {
        this.persistor = Access.new_NavigatorResultHandlerPersistor(this, queuePaths);
    }

    public NavigationResultHandler(long id) {
        // Builds the handler with queuePaths false, then rebinds its persistor to the given id.
        this(false);
        setId(id);
    }

    // Accessor(s)
    //
    public synchronized NavigatorResultHandlerPersistor persistor() {
        // Unlike GraphView, this returns the handle without a null check, so callers get null back
        // rather than an exception.
        return this.persistor;
    }

    public long getId() {
        return this.persistor().getId();
    }

    public void setId(long id) {
        this.persistor().setId(id);
    }

    public void checkRegisteredErrors() {
        this.persistor().checkRegisteredErrors();
    }

    /**
     * Result paths and the navigator are passed in, but the base version ignores both.
     */
    public void handleResultPath(Path result, Navigator navigator) {
        // by default - do nothing
    }

    public void handleResultPaths(PathObjects[] pathObjectArray, Navigator navigator) {
        // by default - do nothing
    }

    public void handleNavigatorFinished(Navigator navigator) {
        // by default - do nothing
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
