package com.dorvevik.db.app.storage;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.iapp.PooAPObj;

/**
 * An autonomous partition of the federated database: its boot file, journal and system database
 * locations, its weight and online state, and the database images it holds. Made by the
 * partition's persistor; every operation is forwarded to it.
 */
public final class ooAPObj {
  /**
   * Null once the partition is dead. Read only through persistor(), which throws then.
   */
  private transient PooAPObj persistor;

  /**
   * pPers is not checked. A null one makes the object dead from the start.
   */
  public ooAPObj(PooAPObj pPers) {
    persistor = pPers;
  }

  public Session getSession() {
    return persistor().getSession();
  }

  public ooId getOid() {
    return persistor().getOid();
  }

  public long getNumber() {
    return persistor().getNumber();
  }

  public String getName() {
    return persistor().getName();
  }

  public ooFDObj getFD() {
    return persistor().getFD();
  }

  public String getBootFileHost() {
    return persistor().getBootFileHost();
  }

  public String getBootFilePath() {
    return persistor().getBootFilePath();
  }

  public String getJournalDirHost() {
    return persistor().getJournalDirHost();
  }

  public String getJournalDirPath() {
    return persistor().getJournalDirPath();
  }

  public String getLockServerHost() {
    return persistor().getLockServerHost();
  }

  public String getSystemDBFileHost() {
    return persistor().getSystemDBFileHost();
  }

  public String getSystemDBFilePath() {
    return persistor().getSystemDBFilePath();
  }

  public int getPartitionWeight() {
    return persistor().getPartitionWeight();
  }

  public void setPartitionWeight(int weight) {
    persistor().setPartitionWeight(weight);
  }

  public boolean isOnline() {
    return persistor().isOnline();
  }

  public void setOnline(boolean online) {
    persistor().setOnline(online);
  }

  public boolean isAccessible() {
    return persistor().isAccessible();
  }

  public void ensureAllImagesInQuorums() {
    persistor().ensureAllImagesInQuorums();
  }

  /**
   * Delete the partition; this object is dead afterwards.
   */
  public void delete() {
    persistor().delete();
  }

  /**
   * Get an iterator over the database images in this partition.
   */
  public Iterator imagesContainedIn() {
    return persistor().imagesContainedIn();
  }

  //
  // Scope names
  //

  public void nameObj(Object obj, String scopeName) {
    persistor().nameObj(obj, scopeName);
  }

  public void unnameObj(Object obj) {
    persistor().unnameObj(obj);
  }

  public String lookupObjName(Object obj) {
    return persistor().lookupObjName(obj);
  }

  public Object lookupObj(String scopeName) {
    return persistor().lookupObj(scopeName);
  }

  public Object lookupObj(String scopeName, int lockMode) {
    return persistor().lookupObj(scopeName, lockMode);
  }

  //
  // Private implementation stuffs
  //

  /**
   * Synchronized with persistor(); null, set when the partition dies, makes every later call
   * throw.
   */
  public synchronized void setPersistor(PooAPObj pPers) {
    persistor = pPers;
  }

  /**
   * Public so that a database can hand this partition's persistor to its own.
   */
  public synchronized PooAPObj persistor() {
    // The null test and the returned value come from the same read under the lock, so a concurrent
    // setPersistor(null) cannot make this return null.
    if (persistor == null)
      throw new ObjectIsDeadException("Attempted persistence operation on dead object");
    // A caller that obtained the persistor before setPersistor(null) can still use it. Only calls
    // made afterwards throw.
    return persistor;
  }
}
