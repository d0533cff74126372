package com.dorvevik.pm;

import java.util.Vector;

/**
 * Passed to PersistentEvents.activate after an object is fetched. It carries the fetch errors
 * (FetchErrorInfo elements) when some fields could not be read.
 */
final class ActivateInfo implements com.dorvevik.db.iapp.ActivateInfo {
    private Vector fetchErrors;

    /**
     * The vector is kept as given, not copied.
     */
    ActivateInfo(Vector fetchErrors)
    {
	this.fetchErrors = fetchErrors;
    }

    /**
     * Null when the fetch completed without errors, as for the shared default instance.
     */
    public Vector getFetchErrors()
    {
	return fetchErrors;
    }

    /**
     * Returns the shared instance for a fetch that completed without errors.
     */
    static ActivateInfo getDefaultInfo()
    {
	return defaultInfo;
    }

    /**
     * One instance is shared by every error-free fetch. It holds null and no other state, so one
     * fetch cannot change it for another.
     */
    private static ActivateInfo defaultInfo = new ActivateInfo(null);
}
