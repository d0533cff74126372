package com.dorvevik.pm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.Persistent;

/**
 * An implementation class for Objectivity/PMG. <br>
 * This Persistor object has a SessionPersistor and a managed to externalHandle.
 */

public abstract class HasSessionPersistor extends RootPersistor {

  /**
   * Each state is assigned on its own by the setters below, so objState holds one of these values
   * at a time rather than a combination of flags.
   */
  protected static final byte OBJ_EMPTY = 0x00; // object has no data
  protected static final byte OBJ_STALE = 0x01; // object has data which should be refreshed when server
  protected static final byte OBJ_FETCHED = 0x02; // object has fetched data from the server
  protected static final byte OBJ_MODIFIED = 0x04; // object is modified and has unsaved data
  protected static final byte OBJ_FLUSHED = 0x08; // object saved its data to the server but hasn't committed
  protected static final byte OBJ_IS_AP = 0x20; // object is used as a virtual ooObj or ooFDObj or Nil
  protected static final byte OBJ_COMMITTED = 0x40; // object has committed its data to the server
  protected static final byte OBJ_DEAD = 0x10; // the target may be dropped or destroyed
  /**
   * Mask of the three states that count as active; isObjActive tests against it, so FETCHED,
   * MODIFIED or FLUSHED each count as active, while STALE, DEAD, IS_AP, COMMITTED and EMPTY do
   * not.
   */
  protected static final byte OBJ_ACTIVE = OBJ_FETCHED | OBJ_MODIFIED | OBJ_FLUSHED;

  /**
   * Starts as OBJ_EMPTY until a setter records another state.
   */
  protected byte objState = OBJ_EMPTY;

  public byte getObjState() {
    return objState;
  }

  /**
   * Stores the byte as given, with no check, so a combined value here would make the equality
   * tests below return false.
   */
  public void setObjState(byte state) {
    objState = state;
  }

  public void setObjStateEmpty() {
    objState = OBJ_EMPTY;
  }

  public void setObjStateStale() {
    objState = OBJ_STALE;
  }

  public void setObjStateFetched() {
    objState = OBJ_FETCHED;
  }

  public void setObjStateModified() {
    objState = OBJ_MODIFIED;
  }

  public void setObjIsAp() {
    objState = OBJ_IS_AP;
  }

  /**
   * Exact match, so any other state value makes this false.
   */
  public boolean objIsAp() {
    return objState == OBJ_IS_AP;
  }

  public void setObjStateCommitted() {
    objState = OBJ_COMMITTED;
  }

  public void setObjStateFlushed() {
    objState = OBJ_FLUSHED;
  }

  public boolean isObjFlushed() {
    return objState == OBJ_FLUSHED;
  }

  public void setObjStateDead() {
    objState = OBJ_DEAD;
  }

  public boolean isObjDead() {
    return objState == OBJ_DEAD;
  }

  public boolean isObjEmpty() {
    return objState == OBJ_EMPTY;
  }

  /**
   * Bitwise test: for example, objState 0x04 gives 0x04 & 0x0E = 0x04, which is active, while 0x40
   * gives 0 and is not.
   */
  public boolean isObjActive() {
    return (objState & OBJ_ACTIVE) > 0;
  }

  public boolean isObjStale() {
    return objState == OBJ_STALE;
  }

  /**
   * 0 is the value before connectionId(long) is called; -1 marks a handle that has been
   * invalidated, so the two are different conditions.
   */
  private long externalHandle = 0;
  private SessionPersistor session;

  public SessionPersistor session() {
    return session;
  }

  protected void session(SessionPersistor _session) {
    session = _session;
  }

  /**
   * Get the Session that this object belongs to.
   * Returns the Session target of the SessionPersistor.
   * 
   * @return The session this object belongs to.
   */
  public Session getSession() {
    // Relies on a session having been set; if it is null, this throws a NullPointerException.
    return session.getTarget();
  }

  protected ExternalInterface connection() {
    return session().connection();
  }

  /**
   * Get the external interface handle being used to interface to the engine.
   * 
   * @return the external interface handle being used
   */
  public long connectionId() {
    return externalHandle;
  }

  protected void connectionId(long _externalHandle) {
    externalHandle = _externalHandle;
  }

  /**
   * Sets -1, the only value connectionIdInvalid treats as invalid; 0 still passes that test.
   */
  protected void invalidateConnectionId() {
    externalHandle = -1;
  }

  protected boolean connectionIdInvalid() {
    return externalHandle == -1;
  }

  long shapeNumberFor(String className) {
    return session().shapeNumberFor(className);
  }

  void assertJoined() {
    session().assertJoined();
  }

  void assertJoinedAndActive() {
    session().assertJoinedAndActive();
  }

  void assertJoinedAndActiveForLockedSession() {
    session().assertJoinedAndActiveForLockedSession();
  }

  void assertNotInBegin() {
    session().assertNotInBegin();
  }

  void assertInSameSession() {
    session().assertInSameSession();
  }

  void assertInSameSession(SessionPersistor _sessionPersistor) {
    session().assertInSameSession(_sessionPersistor);
  }

  void assertInSameSession(Session _session) {
    session().assertInSameSession(_session);
  }

  void assertInSameSession(SessionPersistor sp1, SessionPersistor sp2) {
    session().assertInSameSession(sp1, sp2);
  }

  void assertInSameSession(Session s1, Session s2) {
    session().assertInSameSession(s1, s2);
  }

  /**
   * Returns quietly for Persistent instances; otherwise it throws, using "null" as the class name
   * when the object is null.
   */
  void assertPersistentClass(Object object) {
    if (object instanceof Persistent) {
      return;
    }
    String s = object == null ? "null" : object.getClass().getName();
    throw new NonPersistentClassException("Attempt to use a non persistent capable class " + s, s);
  }

}
