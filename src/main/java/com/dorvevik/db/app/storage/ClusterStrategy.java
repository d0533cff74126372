package com.dorvevik.db.app.storage;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

/**
 * Decides where a session places the objects it makes persistent. The session asks its strategy
 * to place transient objects that become reachable from persistent ones (requestCluster), and
 * asks it for new containers and databases when an object does not fit. This default places an
 * object next to the object, database or federated database it is requested near; applications
 * extend it to place objects otherwise.
 */
public class ClusterStrategy {
  /**
   * Placement priority bits handed to the library with each placement.
   */
  private final int hints;
  /**
   * Whether requestCluster places the objects it is asked to place; without it the request is
   * declined and the object stays transient.
   */
  private final boolean demand;

  public ClusterStrategy() {
    // By default there are no priority bits, and requests are placed rather than declined.
    this(0, true);
  }

  public ClusterStrategy(int hints) {
    this(hints, true);
  }

  public ClusterStrategy(boolean demand) {
    this(0, demand);
  }

  public ClusterStrategy(int hints, boolean demand) {
    this.hints = hints;
    this.demand = demand;
  }

  /**
   * Get the priority bits used when an object is placed with this strategy.
   */
  public int priorityBits() {
    return hints;
  }

  /**
   * Get the page limit of the containers objects are placed in; 0 means no limit.
   */
  public int containerPageLimit() {
    return 0;
  }

  /**
   * Place relatedObject near requestObject: a persistent object, a database, or the federated
   * database (its default database). The reason says why the placement is requested.
   */
  public void requestCluster(Object requestObject, ClusterReason requestReason, Object relatedObject) {
    // With demand false, relatedObject is left as it is, so it stays transient.
    if (demand)
      clusterNear(requestObject, relatedObject);
  }

  /**
   * Make a new container near the given object or database.
   */
  public ooContObj newContainer(Object near) {
    // The container is placed through clusterNear, so near must be a persistent object, a database
    // or the federated database; anything else throws.
    ooContObj cont = new ooContObj();
    clusterNear(near, cont);
    return cont;
  }

  /**
   * Make a new database in the federated database of the given object.
   */
  public ooDBObj newDB(Object near) {
    ooFDObj fd = fdNear(near);
    String name;
    int i = 1;
    // The first unused name in the sequence is taken.
    do {
      // i is incremented after use, so ooClusterDB_1 is tried first. If ooClusterDB_1 and
      // ooClusterDB_2 exist, ooClusterDB_3 is made.
      name = "ooClusterDB_" + i++;
    } while (fd.hasDB(name));
    return fd.newDB(name);
  }

  /**
   * Place an object of the given type, which the library creates itself, near the object with
   * the given id; returns the library's handle for the placement.
   */
  public long requestClusterNative(long typeNumber, ooId nearId) {
    // Uses the current session, not the session of nearId. priorityBits and containerPageLimit are
    // called rather than read directly, so subclasses that override them take effect.
    return Session.getCurrent().persistor().tryCluster(typeNumber, nearId, priorityBits(), containerPageLimit());
  }

  //
  // Private implementation stuffs
  //

  private void clusterNear(Object near, Object object) {
    // Database and federated database are tested before Persistent. A null near fails every test
    // and throws with the name "null".
    if (near instanceof ooDBObj) {
      ((ooDBObj)near).cluster(object, this);
    } else if (near instanceof ooFDObj) {
      ((ooFDObj)near).getDefaultDB().cluster(object, this);
    } else if (near instanceof Persistent) {
      PooObj nearPersistor = ((Persistent)near).getPersistor();
      // A Persistent without a persistor is transient, so there is nothing to place near.
      if (nearPersistor == null)
        throw new ObjectNotPersistentException("Cannot cluster near a transient object");
      nearPersistor.cluster(object, this);
    } else {
      String s = near == null ? "null" : near.getClass().getName();
      throw new ObjyRuntimeException("Expected cluster near object to be Persistent, ooDBObj or ooFDObj, got " + s);
    }
  }

  private static ooFDObj fdNear(Object near) {
    if (near instanceof ooFDObj)
      return (ooFDObj)near;
    if (near instanceof ooDBObj)
      return ((ooDBObj)near).getFD();
    // The current session is used when near is null, is not Persistent, or is transient.
    Session session = null;
    if (near instanceof Persistent && ((Persistent)near).getPersistor() != null)
      session = ((Persistent)near).getPersistor().getSession();
    if (session == null)
      session = Session.getCurrent();
    // Throws when no session can be found from near or from the current thread.
    if (session == null)
      throw new TransactionNotInProgressException("There is no transaction in progress");
    return session.getFD();
  }
}
