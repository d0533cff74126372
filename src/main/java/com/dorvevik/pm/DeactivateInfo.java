/*
 * Wraps a deactivation reason code; getInfo returns one of two shared instances, so only codes 0
 * and 1 work, and any other code throws ArrayIndexOutOfBoundsException.
 */
package com.dorvevik.pm;

final class DeactivateInfo implements com.dorvevik.db.iapp.DeactivateInfo {
    private int	reason;

    DeactivateInfo(int reason)
    {
	this.reason = reason;
    }

    public int getReason()
    {
	return reason;
    }

    static DeactivateInfo getInfo(int reason)
    {
	return infos[reason];
    }

    // one shared instance per reason code
    private static DeactivateInfo[] infos = new DeactivateInfo[2];
    static {
    	infos[0] = new DeactivateInfo(0);
    	infos[1] = new DeactivateInfo(1);
    }
}
