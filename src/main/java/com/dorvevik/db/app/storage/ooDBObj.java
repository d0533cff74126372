package com.dorvevik.db.app.storage;

import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.iapp.PooAPObj;
import com.dorvevik.db.iapp.PooDBObj;
import com.dorvevik.query.ObjectQualifier;

/**
 * A database of the federated database: its containers, scans over it, its roots and scope names,
 * and its images in autonomous partitions. Made by the database's persistor; every operation is
 * forwarded to it.
 */
public final class ooDBObj {
  /**
   * Null once the database is dead. Read only through persistor(), which throws then.
   */
  private transient PooDBObj persistor;

  /**
   * pPers is not checked. A null one makes the database dead from the start.
   */
  public ooDBObj(PooDBObj pPers) {
    persistor = pPers;
  }

  public Session getSession() {
    return persistor().getSession();
  }

  /**
   * Get the handle by which the library knows this database.
   */
  public long connectionId() {
    return persistor().connectionId();
  }

  public ooId getOid() {
    return persistor().getOid();
  }

  public ooFDObj getFD() {
    return persistor().getFD();
  }

  public String getName() {
    return persistor().getName();
  }

  public String getFileName() {
    return persistor().getFileName();
  }

  public String getHostName() {
    return persistor().getHostName();
  }

  public String getPathName() {
    return persistor().getPathName();
  }

  public long getNumber() {
    return persistor().getNumber();
  }

  public int getPageSize() {
    return persistor().getPageSize();
  }

  public boolean isReadOnly() {
    return persistor().isReadOnly();
  }

  public void setReadOnly(boolean value) {
    persistor().setReadOnly(value);
  }

  public void lock(int lockMode) {
    persistor().lock(lockMode);
  }

  /**
   * Delete the database.
   */
  public void delete() {
    persistor().delete();
  }

  /**
   * Delete the database, or with catalogOnly only its catalog entry.
   */
  public void delete(boolean catalogOnly) {
    persistor().delete(catalogOnly);
  }

  /**
   * Change the system name, host and path of the database.
   */
  public boolean change(String dbSystemName, String dbHostName, String dbPathName, boolean catalogOnly, String outputFileName) {
    // Returns whatever the persistor reports. With catalogOnly, the same flag as in
    // delete(boolean) is forwarded.
    return persistor().change(dbSystemName, dbHostName, dbPathName, catalogOnly, outputFileName);
  }

  public void flush() {
    persistor().flush();
  }

  public void convertObjects() {
    persistor().convertObjects();
  }

  /**
   * Make the given object persistent in this database using the session's cluster strategy.
   */
  public void cluster(Object object) {
    // As for containers, the strategy is read from the session on each call.
    persistor().cluster(object, getSession().getClusterStrategy());
  }

  /**
   * Make the given object persistent in this database using the given cluster strategy.
   */
  public void cluster(Object object, ClusterStrategy strategy) {
    // ClusterStrategy calls this with itself, so the strategy that requested the placement is the
    // one passed on, not the session's.
    persistor().cluster(object, strategy);
  }

  //
  // Containers
  //

  public ooDefaultContObj getDefaultContainer() {
    return persistor().getDefaultContainer();
  }

  public ooDefaultContObj getDefaultContainer(int lockMode) {
    return persistor().getDefaultContainer(lockMode);
  }

  /**
   * Make the transient container persistent in this database.
   */
  public void addContainer(ooContObj cont, String name, long hash, long initPages, long growthFactor) {
    // This form names the container with a hash value; the next overload gives a user container id
    // instead.
    persistor().addContainer(cont, name, hash, initPages, growthFactor);
  }

  public void addContainer(ooContObj cont, int userContId, String name, long initPages, long growthFactor) {
    persistor().addContainer(cont, userContId, name, initPages, growthFactor);
  }

  /**
   * Like addContainer, but also takes the host, path and page size of the container's own file.
   */
  public void addExternalContainer(ooContObj cont, int userContId, String name, long initPages, long growthFactor,
                                   String hostName, String pathName, int pageSize) {
    persistor().addExternalContainer(cont, userContId, name, initPages, growthFactor, hostName, pathName, pageSize);
  }

  public int numberOfExternalContainers() {
    return persistor().numberOfExternalContainers();
  }

  public long getContainerCount() {
    return persistor().getContainerCount();
  }

  public boolean hasContainer(String name) {
    return persistor().hasContainer(name);
  }

  public boolean hasContainer(int contId) {
    return persistor().hasContainer(contId);
  }

  public ooContObj lookupContainer(String name) {
    return persistor().lookupContainer(name);
  }

  public ooContObj lookupContainer(String name, int lockMode) {
    return persistor().lookupContainer(name, lockMode);
  }

  public ooContObj lookupContainer(int contId) {
    return persistor().lookupContainer(contId);
  }

  public ooContObj lookupContainer(int contId, int lockMode) {
    return persistor().lookupContainer(contId, lockMode);
  }

  /**
   * Get an iterator over the containers of this database.
   */
  public Iterator contains() {
    return persistor().contains();
  }

  //
  // Scans
  //

  public Iterator scan(String className) {
    // Each scan overload returns an Iterator made by the persistor. Narrowing by predicate, access
    // or ObjectQualifier is applied there.
    return persistor().scan(className);
  }

  public Iterator scan(String className, String predicate) {
    return persistor().scan(className, predicate);
  }

  /**
   * access is oo.oocAll or oo.oocPublic.
   */
  public Iterator scan(String className, String predicate, int access) {
    return persistor().scan(className, predicate, access);
  }

  public Iterator scan(String className, ObjectQualifier oq) {
    return persistor().scan(className, oq);
  }

  /**
   * A null predicate scans all objects of the class.
   */
  public Iterator parallelScan(String className, String predicate) {
    return persistor().parallelScan(className, predicate);
  }

  public Iterator parallelScan(String className, String predicate, QuerySplitter qs) {
    return persistor().parallelScan(className, predicate, qs);
  }

  public Iterator parallelScan(String className, ObjectQualifier oq, QuerySplitter qs) {
    return persistor().parallelScan(className, oq, qs);
  }

  //
  // Indexes
  //

  public void addIndex(String indexName, String className, String fieldList) {
    persistor().addIndex(indexName, className, fieldList);
  }

  public void addUniqueIndex(String indexName, String className, String fieldList) {
    persistor().addUniqueIndex(indexName, className, fieldList);
  }

  public void dropIndex(String indexName) {
    persistor().dropIndex(indexName);
  }

  public boolean hasIndex(String indexName) {
    return persistor().hasIndex(indexName);
  }

  public boolean indexConsistent(String indexName) {
    return persistor().indexConsistent(indexName);
  }

  //
  // Roots
  //

  /**
   * Bind the object, made persistent first if transient, to a root name of this database.
   */
  public void bind(Object object, String name) throws ObjectNameNotUniqueException {
    // Throws ObjectNameNotUniqueException when the name is already bound in this database.
    persistor().bind(object, name);
  }

  public void unbind(String name) throws ObjectNameNotFoundException {
    persistor().unbind(name);
  }

  /**
   * Throws ObjectNameNotFoundException rather than returning null for an unbound name.
   */
  public Object lookup(String name) throws ObjectNameNotFoundException {
    return persistor().lookup(name);
  }

  public Iterator rootNames() {
    return persistor().rootNames();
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
  // Images in autonomous partitions
  //

  public boolean isAvailable() {
    return persistor().isAvailable();
  }

  public int availability() {
    return persistor().availability();
  }

  public boolean isReplicated() {
    return persistor().isReplicated();
  }

  public long getImageCount() {
    return persistor().getImageCount();
  }

  /**
   * Get the partition that contains this database, or null.
   */
  public ooAPObj getContainingPartition() {
    // Null when no partition contains this database.
    return persistor().getContainingPartition();
  }

  /**
   * Get an iterator over the partitions that hold an image of this database.
   */
  public Iterator containingImage() {
    return persistor().containingImage();
  }

  public void changePartition(ooAPObj ap) {
    // The partition is unwrapped by apPersistor. persistor() is evaluated before the argument, so
    // a dead database throws before a dead partition does.
    persistor().changePartition(apPersistor(ap));
  }

  /**
   * Add an image of this database in the partition.
   */
  public void replicate(ooAPObj ap, String hostName, String pathName, long weight) {
    // The partition is unwrapped by apPersistor, so a dead partition throws ObjectIsDeadException
    // before anything is forwarded.
    persistor().replicate(apPersistor(ap), hostName, pathName, weight);
  }

  public boolean hasImageIn(ooAPObj ap) {
    return persistor().hasImageIn(apPersistor(ap));
  }

  public void deleteImage(ooAPObj ap) {
    persistor().deleteImage(apPersistor(ap));
  }

  public void deleteImage(ooAPObj ap, boolean deleteDBifLast) {
    // deleteDBifLast is forwarded as given; the one-argument form leaves the choice to the
    // persistor.
    persistor().deleteImage(apPersistor(ap), deleteDBifLast);
  }

  public long getImageWeight(ooAPObj ap) {
    return persistor().getImageWeight(apPersistor(ap));
  }

  public void setImageWeight(ooAPObj ap, long weight) {
    persistor().setImageWeight(apPersistor(ap), weight);
  }

  public String getImagePathName(ooAPObj ap) {
    return persistor().getImagePathName(apPersistor(ap));
  }

  public String getImageFileName(ooAPObj ap) {
    return persistor().getImageFileName(apPersistor(ap));
  }

  public String getImageHostName(ooAPObj ap) {
    return persistor().getImageHostName(apPersistor(ap));
  }

  public boolean isImageAvailable(ooAPObj ap) {
    return persistor().isImageAvailable(apPersistor(ap));
  }

  public boolean isImageAccessible(ooAPObj ap) {
    return persistor().isImageAccessible(apPersistor(ap));
  }

  public void ensureImageInQuorum(ooAPObj ap) {
    persistor().ensureImageInQuorum(apPersistor(ap));
  }

  /**
   * Get the partition of the image read from, or null.
   */
  public ooAPObj getReadImage() {
    return persistor().getReadImage();
  }

  public void setReadImage(ooAPObj ap) {
    // A null partition is forwarded as null.
    persistor().setReadImage(apPersistor(ap));
  }

  /**
   * Get the tie breaker partition, or null.
   */
  public ooAPObj getTieBreaker() {
    return persistor().getTieBreaker();
  }

  /**
   * Set the tie breaker partition; null clears it.
   */
  public void setTieBreaker(ooAPObj ap) {
    // apPersistor turns a null partition into a null persistor, which is how the tie breaker is
    // cleared.
    persistor().setTieBreaker(apPersistor(ap));
  }

  public boolean isNonQuorumReadAllowed() {
    return persistor().isNonQuorumReadAllowed();
  }

  public void setNonQuorumReadAllowed(boolean value) {
    persistor().setNonQuorumReadAllowed(value);
  }

  public boolean isNonQuorumRead() {
    return persistor().isNonQuorumRead();
  }

  public void negotiateQuorum(int lockMode) {
    persistor().negotiateQuorum(lockMode);
  }

  //
  // Private implementation stuffs
  //

  /**
   * Synchronized with persistor(); null, set when the database dies (deleted, created in an
   * aborted transaction, or its session terminated), makes every later call throw.
   */
  public synchronized void setPersistor(PooDBObj pPers) {
    persistor = pPers;
  }

  /**
   * Public, like ooAPObj.persistor(). The null test and the returned value come from one read
   * under the lock.
   */
  public synchronized PooDBObj persistor() {
    if (persistor == null)
      throw new ObjectIsDeadException("Attempted persistence operation on dead object");
    return persistor;
  }

  private static PooAPObj apPersistor(ooAPObj ap) {
    // A null partition maps to null rather than throwing. A dead partition throws here from its
    // own persistor().
    return ap == null ? null : ap.persistor();
  }
}
