/*
 * Tracks which session each Java thread is joined to, in one static table shared by all managers.
 * Each manager holds one session and a thread policy. Joining maps a thread to this manager's
 * session and, for the current thread, also joins the transaction on the connection. Leaving
 * removes the mapping only when it points to this session. Under policy 0, assertJoined requires
 * the current thread to be joined to this session; other policies skip that check.
 */
package com.dorvevik.pm;

import com.dorvevik.db.NotJoinedException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.util.WeakKeyIdentityHashtable;

import java.util.Enumeration;
import java.util.Vector;

public final class ThreadManager {

	private static WeakKeyIdentityHashtable javaThreads = new WeakKeyIdentityHashtable(11);
	private SessionPersistor session;
	private int threadPolicy;

	private ThreadManager() {
	}

	ThreadManager(final SessionPersistor _session, final int _threadPolicy) {
		session = _session;
		setThreadPolicy(_threadPolicy);
	}

	void join() {
		p_join(Thread.currentThread());
	}

	void join(final Thread t) {
		p_join(t);
	}

	boolean isJoined() {
		return p_isJoined(Thread.currentThread());
	}

	boolean isJoined(final Thread t) {
		return p_isJoined(t);
	}

	void leave() {
		p_leave(Thread.currentThread());
	}

	void leave(final Thread t) {
		p_leave(t);
	}

	/**
	 * Only 0, 1 and 2 are accepted; anything else throws and keeps the previous policy.
	 */
	synchronized void setThreadPolicy(final int _threadPolicy) {
		switch (_threadPolicy) {
		case 0:
		case 1:
		case 2:
			threadPolicy = _threadPolicy;
			break;
		default:
			throw new ObjyRuntimeException("Invalid ThreadPolicy requested");
		}
	}

	synchronized int getThreadPolicy() {
		return threadPolicy;
	}

	SessionPersistor session() {
		return session;
	}

	synchronized void assertJoined() {
		if (threadPolicy == 0
				&& sessionJoinedIn(Thread.currentThread()) != session) {
			throw new NotJoinedException("current thread is not joined");
		}
	}

	synchronized void terminate() {
		// The thread list is built first and then each entry removed, so the table is not changed
		// while its own keys are being enumerated.
		for (Enumeration e = threads().elements(); e.hasMoreElements();) {
			javaThreads.remove(e.nextElement());
		}
		session = null;
	}

	Vector threads() {
		synchronized (javaThreads) {
			Vector v = new Vector(javaThreads.size());
			for (Enumeration e = javaThreads.keys(); e.hasMoreElements();) {
				Object t = e.nextElement();
				// Reference comparison: only threads mapped to this exact session object are
				// listed.
				if (session == javaThreads.get(t)) {
					v.addElement(t);
				}
			}
			return v;
		}
	}

	static SessionPersistor mySession() {
		return sessionJoinedIn(Thread.currentThread());
	}

	private static SessionPersistor sessionJoinedIn(Thread t) {
		return (SessionPersistor) javaThreads.get(t);
	}

	private synchronized void p_join(Thread t) {
		javaThreads.put(t, session);
		// Other threads are only recorded; the connection join runs for the current thread and
		// only while the session is not terminated.
		if (session.isTerminated() == false && t == Thread.currentThread())
			session.connection().ooTrans_join();
	}

	private synchronized boolean p_isJoined(Thread t) {
		return session == javaThreads.get(t);
	}

	private synchronized void p_leave(Thread t) {
		synchronized (javaThreads) {
			// The mapping is removed first and put back if it belongs to another session, so a
			// failed leave keeps that session's mapping. Both a missing mapping and a foreign one
			// throw NotJoinedException.
			Object sp = javaThreads.remove(t);
			if (sp == null) {
				throw new NotJoinedException("current thread is not joined");
			}
			if (session != sp) {
				javaThreads.put(t, sp);
				throw new NotJoinedException("current thread is not joined");
			} else if (t == Thread.currentThread()) {
				// The context is reset only when the current thread is the one leaving.
				session.setContextToZero();
			}
		}
	}

}
