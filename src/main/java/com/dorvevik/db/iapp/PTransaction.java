/*
 * Declares the operations a transaction persistor offers: begin, commit, abort and checkpoint,
 * joining and leaving, per-object locking, and access to its session and the Transaction it backs.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.Transaction;

/**
 * Persistor of a transaction.
 */
public interface PTransaction {

	public void begin();
	public void abort();
	public void commit();
	public void checkpoint();
	/**
	 * Same as checkpoint(), with a mode to downgrade to.
	 */
	public void checkpoint(int downGradeMode);
	public boolean isOpen();
	public void join();
	public void leave();
	public boolean isJoined();
	public void lock(Object object, int mode);
	public Session getSession();
	public Transaction getTarget();

}
