package com.dorvevik.db.iapp;

import com.dorvevik.db.app.storage.ClusterReason;

/**
 * Provides default behavior to notify the PObjectsProvider as to the value
 * to be calculated and returned.
 * 
 */
public interface PRoot {
	
	/**
	 * Maps an int reason type to the ClusterReason the provider returns.
	 */
	public ClusterReason clusterReason(int ReasonType);

}
