/*
 * Declares what a wrapper around an ooAPObj target exposes. This covers the host and path pairs
 * for its boot file, journal directory and system database file, its lock server host, its weight
 * and online settings, deletion, and binding and looking up names. Each host getter pairs with the
 * path getter of the same resource.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.storage.ooAPObj;

public interface PooAPObj extends PHasSession {
	public ooAPObj getTarget();
	public String getBootFileHost();
	public String getBootFilePath();
	public String getJournalDirHost();
	public String getJournalDirPath();
	public String getLockServerHost();
    public String getName();
	public String getSystemDBFileHost();
	public String getSystemDBFilePath();
	public ooFDObj getFD();
 	/**
 	 * The weight is read and written as a plain int; no range is stated here.
 	 */
 	public int getPartitionWeight();
 	public void setPartitionWeight(int weight);
 	public void setOnline (boolean online);
    public boolean isAccessible();
	public void ensureAllImagesInQuorums();
	public boolean isOnline();
	public void delete();

    public ooId getOid();
    public long getNumber();

    /**
     * Returns the package's own Iterator type, not java.util.Iterator.
     */
    public Iterator imagesContainedIn();

	//======================================
	//
	// Naming & Resolution
	//

	public void	nameObj(Object ref, String name);
	public void	unnameObj(Object ref);

	//
	//  Name lookup methods
	//
	public String lookupObjName(Object ref);
	public Object lookupObj(String name);
	/**
	 * The same lookup as the one-argument form, with open options passed through.
	 */
	public Object lookupObj(String name, int openOpts);
  
}
