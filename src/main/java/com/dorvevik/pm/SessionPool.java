/*
 * Hands out and takes back sessions for one named pool, reusing idle sessions before creating new
 * ones. Settings come from the constructor and may be overridden per pool name, by system
 * properties or by a tuner object, depending on the connection's tuner type. The inactiveSessions
 * vector is both the lock and the wait monitor for all pool state. getSession, returnSession and
 * onSessionDelete each hold it while changing the idle list and the active count. returnSession
 * wakes one waiter whenever a thread is blocked on a full pool.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.ooTooManySessions;

import java.util.Vector;

public class SessionPool {

  String sessionPoolName = null;
  /**
   * Target size used by returnSession to decide when to terminate an idle session.
   */
  int softLimit;
  /**
   * Once the active count reaches this, getSession creates no new session and can only wait or
   * throw.
   */
  int hardLimit;
  int cacheInitialPages;
  int cacheMaxPages;
  int largeObjectMemoryLimit;
  boolean hotMode;
  int lockWait;
  /**
   * Seconds to wait for a session at the hard limit. -1 or any value of Short.MAX_VALUE or more
   * waits with no deadline; 0 or any other negative does not wait.
   */
  int sessionWait;
  
  Vector inactiveSessions = null;
  /**
   * Sessions handed out and not yet returned or deleted.
   */
  int activeSessionsCount = 0;
  /**
   * Only ever grows, so names of new sessions are never reused after sessions are deleted.
   */
  int sessionCount = 0;
  ConnectionPersistor connection = null;
  /**
   * Threads currently blocked in getSession; returnSession notifies only when this is positive.
   */
  int numberOfWaiters = 0;

  SessionPool(
    String _sessionPoolName,
    int _softLimit,
    int _hardLimit,
    int _cacheInitialPages,
    int _cacheMaxPages,
    int _largeObjectMemoryLimit,
    boolean _hotMode,
    int _lockWait,
    int _sessionWait,
    ConnectionPersistor _connection)
  {
    sessionPoolName = _sessionPoolName;
    softLimit = _softLimit;
    hardLimit = _hardLimit;
    cacheInitialPages = _cacheInitialPages;
    cacheMaxPages = _cacheMaxPages;
    largeObjectMemoryLimit = _largeObjectMemoryLimit;
    hotMode = _hotMode;
    lockWait = _lockWait;
    sessionWait = _sessionWait;
    
    // Initial capacity uses the soft limit given to the constructor, before any property or tuner
    // override below.
    inactiveSessions = new Vector(softLimit);
    connection = _connection;
    
    // Check session pool properties (properties are per vm, not per connection)
    if (connection.tunerType() == 1) { // default - get vars using properties  	
    								
      connection.nonSessionConnection().storeSessionPoolVars(sessionPoolName);
      // Each property is named "S_" + pool name + "_" + setting, for example S_Main_HardLimit for
      // pool Main. When a property is absent or not an integer, Integer.getInteger returns the
      // current value. HotMode is read as a string because Boolean.valueOf makes anything other
      // than "true", in any case, false.
      hardLimit = java.lang.Integer.getInteger("S_" + sessionPoolName + "_HardLimit", hardLimit).intValue();
      String sessPoolProp = System.getProperty("S_" + sessionPoolName + "_HotMode");
      if (sessPoolProp != null) {
        hotMode = java.lang.Boolean.valueOf(sessPoolProp).booleanValue();
      }
      largeObjectMemoryLimit = java.lang.Integer.getInteger("S_" + sessionPoolName + "_LargeObjectMemoryLimit", largeObjectMemoryLimit).intValue();
      lockWait = java.lang.Integer.getInteger("S_" + sessionPoolName + "_LockWait", lockWait).intValue();
      sessionWait = java.lang.Integer.getInteger("S_" + sessionPoolName + "_SessionWait", sessionWait).intValue();
      softLimit = java.lang.Integer.getInteger("S_" + sessionPoolName + "_SoftLimit", softLimit).intValue();
    }
       		
    if (connection.tunerType() == 2) { // using tuner object    	
      Tuner tuner = connection.getTuner();

      // Each tuner call is given the current value alongside the pool name.
      hardLimit = tuner.sessionPoolHardLimit(sessionPoolName, hardLimit);
      hotMode = tuner.poolSessionHotMode(sessionPoolName, hotMode);
      largeObjectMemoryLimit = tuner.poolSessionLargeObjectMemoryLimit(sessionPoolName, largeObjectMemoryLimit);
      lockWait = tuner.poolSessionLockWait(sessionPoolName, lockWait);
      sessionWait = tuner.sessionPoolWait(sessionPoolName, sessionWait);
      softLimit = tuner.sessionPoolSoftLimit(sessionPoolName, softLimit);
    }
    
  }

  Session getSession(String tag) {
    Session aSession = null;

    synchronized(inactiveSessions)
    {
      SessionPersistor mysp = null;
      // The calling thread leaves any session it is joined to before the pool session is joined at
      // the end of this method.
      if ((mysp = SessionPersistor.mySession()) != null) {
        mysp.leave();
      }
      int inactiveSessionsCount = inactiveSessions.size();
      if (inactiveSessionsCount > 0)
      {
        // With a tag, the first idle session carrying an equal tag is preferred. Otherwise the
        // last element is taken, which is the most recently returned session, since returnSession
        // appends.
        if (tag != null) {
          for (int i = 0; i < inactiveSessionsCount; i++) {
            if (tag.equals(((SessionPersistor) inactiveSessions.get(i)).getTag())) {
              aSession = ((SessionPersistor) inactiveSessions.remove(i)).getTarget();
              break;
            }
          }
        }
        if (aSession == null) {
          aSession = ((SessionPersistor) inactiveSessions.remove(inactiveSessionsCount - 1)).getTarget();
        }
        SessionPersistor sp = (SessionPersistor) aSession.persistor();
        if (connection.logging()) {
          connection.addToMainLog("Session Pool Session Recycle", sp.getName());
        }
      }
      else if (activeSessionsCount >= hardLimit)
      {
        if (sessionWait > 0 || sessionWait == -1) {
          // wait for someone to release a session - release contention for inactiveSessions
          numberOfWaiters++;
          try {
            // Deadline in milliseconds: sessionWait 30 gives now plus 30000.
            long deadline = System.currentTimeMillis() + sessionWait * 1000L;
            // The loop waits again if the list is still empty after a wakeup, for example when
            // another thread took the session first; wait releases the monitor while blocked.
            while (inactiveSessions.size() == 0) {
              if (sessionWait > 0 && sessionWait < Short.MAX_VALUE) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) {
                  break;
                }
                inactiveSessions.wait(remaining);
              } else {
                inactiveSessions.wait();
              }
            }
          
            // After waiting, the oldest idle session at the front is taken, unlike the tag-less
            // reuse path, which takes the newest.
            if (inactiveSessions.size() > 0) {
              aSession = ((SessionPersistor) inactiveSessions.remove(0)).getTarget();
            } else {
              aSession = null;
            }
          } catch (InterruptedException ie) {
          } finally {
            numberOfWaiters--;
          }

        }
        // A timeout, an interrupt, or a sessionWait that does not wait all leave aSession null and
        // end here.
        if (aSession == null) {
          // session pool at hard limit and not waiting for session to appear:
          // must throw an exception here
          throw new ooTooManySessions("Session pool " + sessionPoolName + " has reached hard limit of active sessions");
        } 
      }
      else
      {
        // Reached only when no session is idle and the active count is below the hard limit.
        sessionCount++;
        String name = "Pool_" + sessionPoolName + "_" + sessionCount;
        aSession = new Session(cacheInitialPages, cacheMaxPages, name);
        SessionPersistor sp = ((SessionPersistor)aSession.persistor());
        sp.setLargeObjectMemoryLimit(largeObjectMemoryLimit);
        sp.setHotMode(hotMode);
        sp.setWaitOption(lockWait);
        sp.setPool(this);
        
        if (connection.logging()) {
          connection.addToMainLog("Session Pool Session Create", sp.getName());
          sp.addToLog("Large Object Memory Limit", "[new value = " + String.valueOf(largeObjectMemoryLimit) + "]");
          sp.addToLog("Hot Mode", "[new value = " + String.valueOf(hotMode) + "]");
        }        
      }
      // Counted as active on every path that gets here, including reuse from the idle list.
      activeSessionsCount++;
      if (tag != null) {
        ((SessionPersistor) aSession.persistor()).setTag(tag);
      }
      aSession.join();
    }
    return aSession;
  }

  String name() { 
    return sessionPoolName;
  }

  void returnSession(SessionPersistor session) {
    synchronized(inactiveSessions)
    {
      if (session == null) {
        return;
      }
      if (connection.logging()) {
        connection.addToMainLog("Session Pool Session Return", session.getName());
      }
      activeSessionsCount--;
      SessionPersistor toRemove = null;
      int inactiveSessionsCount = inactiveSessions.size();
      // Worked example with softLimit 4: after the decrement activeSessionsCount is 3, and with 3
      // idle sessions 3/2 + 3 + 1 = 5 > 4, so the oldest idle session is terminated. Integer
      // division halves the active count rounding down.
      if (inactiveSessionsCount > 0 && (activeSessionsCount / 2 + inactiveSessionsCount + 1) > softLimit)
      {
        toRemove = (SessionPersistor) inactiveSessions.get(0);
        if (connection.logging()) {
          connection.addToMainLog("Session Pool Session Delete", toRemove.getName());
        }
        toRemove.terminate();
      }
      // Appended at the end, so the end of the vector always holds the newest idle session.
      inactiveSessions.add(session);
      if (numberOfWaiters > 0) {
        // notify wakes a single waiter, matching the single session just added.
        inactiveSessions.notify();
      }
    }
  }
  
  void onSessionDelete(SessionPersistor session) {
    synchronized(inactiveSessions)
    {
      // A deleted session is either idle, so it is dropped from the list, or active, so it lowers
      // the active count.
      if (inactiveSessions.contains(session)) {
        inactiveSessions.remove(session);
      } else {
        activeSessionsCount--;
      }
    }
  }

}
