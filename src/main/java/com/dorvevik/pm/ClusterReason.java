package com.dorvevik.pm;

/**
 * Object that collects parameters passed back to the application during the cluster
 * callback. For internal Objectivity use only.
 *
 */
public class ClusterReason implements com.dorvevik.db.app.storage.ClusterReason {
	private int reason = 0;

	/**
	 * The reason code is stored unchecked and returned unchanged by getReason.
	 */
	public ClusterReason(int _reason) {
		reason = _reason;
	}

    /**
     *
     * Reason for being swizzled.
     *
     * @return reason code.
     */
    public int getReason() {
        return reason;
    }
}
