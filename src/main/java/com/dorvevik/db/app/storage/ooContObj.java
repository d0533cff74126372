package com.dorvevik.db.app.storage;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.PooContObj;
import com.dorvevik.query.ObjectQualifier;

public class ooContObj extends ooObj {
  public ooContObj() {
  }

  public ooContObj(PooContObj pPers) {
    // A null persistor is rejected here, so an object built this way always has a container
    // persistor. The no-argument constructor sets none.
    if(pPers == null)
      throw new ObjyRuntimeException("Constructor not for general use");
    setPersistor(pPers);
  }

  /**
   * Get this container's database object
   */
  public ooDBObj getDB() {
    return contPersistor().getDB();
  }


  /**
   * Overridden getContainer.
   * <p><b>Note:</b> Not valid for containers; always throws.
   */
  public ooContObj getContainer(){
      // Always throws ObjyRuntimeException. Code that walks from an object up to its container
      // must stop at a container rather than call this again.
      throw(new ObjyRuntimeException("getContainer() not valid for containers"));
  }

  /**
   * Get the hash value of this container
   */
  public int getHash() {
    return contPersistor().getHash();
  }

  /**
   * Get the name of this container
   */
  public String getName() {
    return contPersistor().getName();
  }

  /**
   * Get the file name of this container
   */
  public String getFileName() {
    return contPersistor().getFileName();
  }

  /**
   * Get the host name of this container.
   */
  public String getHostName() {
    return contPersistor().getHostName();
  }

  /**
   * Get the path name of this container.
   */
  public String getPathName() {
    return contPersistor().getPathName();
  }

  /**
   * Get page size of this container
   */
  public int getPageSize() {
      return contPersistor().getPageSize();
  }

  /**
   * Get boolean if this is an external container
   */
  public boolean isExternal() {
      return contPersistor().isExternal();
  }

  /**
   * Change external container location to newHost/newPath.
   */
  public void changeExternalContainerLocation(String newHost, String newPath, boolean firstContOnly)
  {
      // firstContOnly is handed unchanged to the persistor along with the new host and path.
      contPersistor().changeExternalContainerLocation(newHost, newPath, firstContOnly);
  }

  /**
   * Get number logical pages in this container.
   */
  public long getNumLogicalPages() {
    return contPersistor().getNumLogicalPages();
  }

  /**
   * Get count of logical pages in this container
   */
  public long getCountLogicalPages() {
      return contPersistor().getCountLogicalPages();
  }

  /**
   * Get page count of this container
   */
  public long getPageCount() {
      return contPersistor().getPageCount();
  }

  /**
   * Get OID of this container
   */
  public ooId getOid() {
    return contPersistor().getOid();
  }

  /**
   * Get the growth factor of this container.
   */
  public long getGrowthFactor() {
    return contPersistor().getGrowthFactor();
  }

  /**
   * Get boolean if this container has been updated
   */
  public boolean isUpdated() {
      return contPersistor().isUpdated();
  }

  /**
   * Lock this object, but do not propagate lock.
   * @param promoteLockStrength lock mode
   */
  public void lockNoProp(int promoteLockStrength) {
      // Only this container is locked. The lock does not propagate.
      contPersistor().lockNoProp(promoteLockStrength);
  }

  /**
   * Release the read lock of the container
   */
  public void releaseReadLock() {
      contPersistor().releaseReadLock();
  }
  /**
   * Refresh container
   */
  public void refresh(int lockStrength) {
      contPersistor().refresh(lockStrength);
  }

  /**
   * Flush container
   */
  public void flush() {
      contPersistor().flush();
  }

  /**
   * Delete the container from the database.
   */
  public void delete() {
      // Unlike deleteNoProp, the delete is passed on to the objects held in the container.
      contPersistor().delete();
  }

  /**
   * Delete the container from the database, without propagating it to objects inside the container.
   */
  public void deleteNoProp() {
      contPersistor().deleteNoProp();
  }

  /**
   * Cluster the given object in this container using the session's cluster strategy.
   */
  public void cluster(Object near){
    // The strategy is read from this container's session each time, so a change to the session's
    // strategy affects later calls without rebuilding the container.
    contPersistor().cluster(near, getPersistor().getSession().getClusterStrategy());
  }

  /**
   * Cluster the given object in this container using the given cluster strategy.
   */
  public void cluster(Object near, ClusterStrategy clStr) {
      contPersistor().cluster(near, clStr);
  }

  /**
   * Not valid for containers; always throws.
   */
  public Object copy(Object near) {
      // Always throws ObjyRuntimeException. Containers cannot be copied next to another object.
      throw(new ObjyRuntimeException("copy(Object) not valid for containers"));
  }

  /**
   * Not valid for containers; always throws.
   */
  public void move(Object near){
      // Always throws ObjyRuntimeException. Containers cannot be moved next to another object.
      throw(new ObjyRuntimeException("move(Object) not valid for containers"));
  }

  /**
   * Get a scan iterator of objects from container
   */
  public Iterator scan(String className) {
    return contPersistor().scan(className);
  }

  /**
   * Get a scan iterator of objects from container with some predicate
   */
  public Iterator scan(String className, String predicate) {
    return contPersistor().scan(className, predicate);
  }

  /**
   * Get a scan iterator of objects from container with some query qualifier
   */
  public Iterator scan(String className, ObjectQualifier qual) {
    return contPersistor().scan(className, qual);
  }

  /**
   * Add an index to a container
   * @param indxName name of index
   * @param predicate name of the indexed class
   * @param attrs list of indexed fields
   */
  public void addIndex(String indxName, String predicate, String attrs) {
    contPersistor().addIndex(indxName, predicate, attrs);
  }

  /**
   * Add a unique index to the container to be associated with objects of the given class.
   * @param indxName name of index
   * @param predicate name of the indexed class
   * @param attrs list of indexed fields
   */
  public void addUniqueIndex(String indxName, String predicate, String attrs) {
    // Flush pending changes before adding the index.
    contPersistor().flush();
    // This runs only after the flush above, so the unique index is built over the flushed
    // contents.
    contPersistor().addUniqueIndex(indxName, predicate, attrs);
  }

  /**
   * Drop container index with given name.
   */
  public void dropIndex(String name) {
      contPersistor().dropIndex(name);
  }

  /**
   * Get boolean if container has index with given name.
   */
  public boolean hasIndex(String name) {
      return contPersistor().hasIndex(name);
  }

  /**
   * Get boolean if the index with given name is consistent.
   */
  public boolean indexConsistent(String indxPredicate) {
      return contPersistor().indexConsistent(indxPredicate);
  }

  /**
   * Get an iterator over the objects in this container
   */
  public Iterator contains(){
      return contPersistor().contains();
  }

  /**
   * Force conversion of objects in the container - schema evolution/migration.
   */
  public void convertObjects() {
      contPersistor().convertObjects();
  }

 /**
   * Get the number of this container
   */
  public long getNumber(){
      return contPersistor().getNumber();
  }

  /**
   * Returns the maximum number of pages for a small page map of this container.
   */
  public int getMaxPagesForSmallPageMap(){
      return contPersistor().getMaxPagesForSmallPageMap();
  }

  //
  // Private implementation stuffs
  //

  synchronized PooContObj contPersistor() {
    return (PooContObj)persistor();
  }
}
