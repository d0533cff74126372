package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.app.PlacementConditions;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PooObj;

/**
 * The shared persistor that the target of a deleted or dropped object is given. It reports itself
 * dead and refuses every persistent operation with ObjectIsDeadException.
 */
final class DeadObjPersistor extends ooObjPersistor {

  /**
   * Created once and shared by every dead target, so it must carry no per-object state.
   */
  private static final DeadObjPersistor dead = new DeadObjPersistor();

  private DeadObjPersistor() {
    // isDead() is true and isPersistent() false through the inherited state tests.
    setObjStateDead();
  }

  static PooObj dead() {
    return dead;
  }

  /**
   * Every inherited operation that reaches the session, the container or the engine goes through
   * here, so this refuses all of them. The overrides below cover the few that do not.
   */
  @Override
  public SessionPersistor session() {
    throw refused();
  }

  @Override
  public Session getSession() {
    throw refused();
  }

  @Override
  public long connectionId() {
    throw refused();
  }

  @Override
  public boolean isValid() {
    // Answers false instead of throwing, so validity can be tested on a dead object without
    // catching anything.
    return false;
  }

  @Override
  public Object getTarget() {
    throw refused();
  }

  @Override
  public long getClassMap() {
    throw refused();
  }

  @Override
  public long getTypeNumber() {
    throw refused();
  }

  @Override
  public void persist(PlacementConditions placementConditions) {
    throw refused();
  }

  private static ObjectIsDeadException refused() {
    // A new exception for each refusal, so each one carries the stack of the call that failed.
    return new ObjectIsDeadException("Attempted persistent operation on dead object");
  }
}
