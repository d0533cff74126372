/*
 * Record of one kernel error's level, id and message, with no setters, serializable and exposed
 * through the app ExceptionInfo interface.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public final class ExceptionInfo
	implements com.dorvevik.db.app.ExceptionInfo, Serializable {

	private int level = 0;
	private long id = 0;
	private String message = "";

	public ExceptionInfo(int level, long id, String message) {
		this.level = level;
		this.id = id;
		this.message = message;
		}

	/**
	 * Message-only entries get level and id -1, so they never count as user errors and
	 * infoToReport never selects them.
	 */
	public ExceptionInfo(String message) {
		this.level = -1;
		this.id = -1;
		this.message = message;
	}

	@Override
	public int getLevel() { return level; }
	
	@Override
	public long getId() { return id; }

	@Override
	public String getMessage() { return message; }
	
	@Override
	public boolean isUserError() {
		return level == 2 && id != -1;
		}
	
	static boolean isNamedException(ObjyRuntimeException excep, int exceptionId) {
		Vector errors = excep.errors();
		String message = excep.getMessage();
		Enumeration e = errors.elements();
		while (e.hasMoreElements()) {
			ExceptionInfo candidate = (ExceptionInfo) e.nextElement();
			// True when an attached error has the given id and exactly the exception's own
			// message.
			if (exceptionId == candidate.getId() && candidate.getMessage().equals(message)) return true;
			}
		return false;
		}
}
