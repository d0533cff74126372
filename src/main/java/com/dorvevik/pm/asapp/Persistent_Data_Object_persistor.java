/*
 * Abstract base for persistent data objects. It keeps the Java target and the okToDelete flag, and
 * it answers kind queries by calling activate() and then asking the connection about this
 * connection id. The static auto-update methods ignore any instance and act on the session from
 * d_Module.session(). They hold that session's monitor around each connection call, and their
 * finally blocks release it even when the call throws. The type identification constants are plain
 * ints for callers to compare against.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.db.app.Session;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

public abstract class Persistent_Data_Object_persistor extends ASJPersistor
{
	private Object target;
	private boolean okToDelete;

   public Persistent_Data_Object_persistor(SessionPersistor sp, long connId)
	{
		this.okToDelete = true;
		this.session(sp);
		this.connectionId(connId);
	}
	
	/**
	 * Sets only the target and okToDelete; the session and the connection id are left unset here.
	 */
	public Persistent_Data_Object_persistor(Object _target)
	{
		this.okToDelete = true;
		target = _target;
	}

	public boolean is_class_object()
	{
		activate();
		return connection().Persistent_Data_Object_is_class_object(this.connectionId());
	}	
	public boolean is_varray_object()
	{
		activate();
		return connection().Persistent_Data_Object_is_varray_object(this.connectionId());	
	}	
	public boolean is_relationship_object()
	{
		activate();
		return connection().Persistent_Data_Object_is_relationship_object(this.connectionId());
	}

	/**
	 * Note, this is a 'static' method, which sets a common, shared value for the session.
	 */
	public static void enable_auto_update()
	{
		Session asSession = d_Module.session();
		// The cast requires the session's persistor to be a SessionPersistor; any other type
		// throws ClassCastException.
		SessionPersistor sessionP = (SessionPersistor) asSession.persistor();
		try {
			sessionP.lockMonitor();
			sessionP.connection().Persistent_Data_Object_enable_auto_update();
		} finally {
			sessionP.unlockMonitor();
		}
	}
	
	public static void disable_auto_update()
	{
		Session asSession = d_Module.session();
		SessionPersistor sessionP = (SessionPersistor) asSession.persistor();
		try {
			sessionP.lockMonitor();
			sessionP.connection().Persistent_Data_Object_disable_auto_update();
		} finally {
			sessionP.unlockMonitor();
		}
	}

	/**
	 * Note, this is a 'static' method, which gets a common, shared value for the session.
	 */
	public static boolean auto_update_is_enabled()
	{
		Session asSession = d_Module.session();
		SessionPersistor sessionP = (SessionPersistor) asSession.persistor();
		try {
			sessionP.lockMonitor();
			return sessionP.connection().Persistent_Data_Object_auto_update_is_enabled();
		} finally {
			sessionP.unlockMonitor();
		}
	}
	  
	// Type Identification Constants
	public final static int Numeric_Value_t           = 26;
	public final static int Class_Object_t            = 27;
	public final static int VArray_Object_t           = 28;
	public final static int Relationship_Object_t     = 29;

	public Object getTarget() {return target;}
	public void setTarget(Object _target) {target = _target;}
	public boolean getOkToDelete() {return okToDelete;}
	public void setOkToDelete(boolean _okToDelete) {okToDelete = _okToDelete;}
}
