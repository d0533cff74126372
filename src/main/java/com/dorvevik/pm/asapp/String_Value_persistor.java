/*
 * Wraps a string value. The value is either standalone, created on the connection, or held in an
 * owner's attribute at an optional fixed-array index. Each accessor calls activate(). When the
 * persistor is inactive, activate() fetches the handle again from the owner by attribute name and
 * index and registers with the owner. deactivate() destroys the handle and clears the flag. The
 * copy constructor and set() copy the value on the connection and take over the source's owner,
 * name and index. target holds the application-level object paired with this persistor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

/**
 * String_Value SessionPersistor class
 *
 */
public class String_Value_persistor extends ASJPersistor {

        private Object target;
        /**
         * Null for a value built by the one-argument constructor. The copy paths register with it
         * only when it is non-null, but activate() dereferences it whenever the persistor is
         * inactive.
         */
        private ASJPersistor owner = null;
        private String attribName = null;
	/**
	 * Starts at -1 and is passed unchanged, together with attribName, to Class_Object_nget_string
	 * during activation.
	 */
	private long fixedArrayAttributeIndex = -1;

	public String_Value_persistor(SessionPersistor sp, long connId, String attribName, long fixedArrayIndex) {
		session(sp);
		connectionId(connId);
                this.attribName = attribName;
		this.fixedArrayAttributeIndex = fixedArrayIndex;
                // Marked active because connId is already a live handle.
                setActivate(true);
	}

        public String_Value_persistor(Object _target) {

                target = _target;

                this.session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());

                // Creates a new string value on the current session's connection. No owner is set,
                // so the value is not registered in any attribute list.
                long connId = connection().String_Value_create();
                connectionId(connId);
                setActivate(true);
        }

        public String_Value_persistor(Object _target, String_Value_persistor otherSV) {

                target = _target;
                otherSV.activate();

                this.session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());

                // The new value is created on the connection from the source's live handle.
                long connId = connection().String_Value_create(otherSV.connectionId());
                connectionId(connId);
                setActivate(true);

                owner = otherSV.owner;
                this.fixedArrayAttributeIndex = otherSV.fixedArrayAttributeIndex;
                attribName = otherSV.attribName;
                // The source may be standalone with a null owner, in which case registration is
                // skipped.
                if (owner != null)
                        owner.addToAttributeList(this);
        }

        public void set(String_Value_persistor otherSV)
        {
                otherSV.activate();
                activate();

                long newSV_connId =  connection().String_Value_set(connectionId(), otherSV.connectionId());
                // The connection returns the id it assigned into. Any id other than this
                // persistor's own means failure.
                if ( newSV_connId != connectionId() )
                        throw new ObjyRuntimeException("String_Value.set() failed.");

                owner = otherSV.owner;
                this.fixedArrayAttributeIndex = otherSV.fixedArrayAttributeIndex;
                attribName = otherSV.attribName;
                if (owner != null)
                        owner.addToAttributeList(this);

                return;
        }

	public void update() {
                activate();

		int stat = connection().String_Value_update(connectionId());
		// Only a status of 1 is success.
		if (stat != 1) {
			throw new ObjyRuntimeException("String_Value.update() failed.");
		}
	}
	
	public int type() {
                activate();
		return connection().String_Value_type(connectionId());
	}
	
        public String getVString() {
                activate();
		return connection().String_Value_getVString(connectionId());
	}

        public String getUTF8String() {
                activate();
		return connection().String_Value_getUTF8String(connectionId());
	}

        public void setVString(String newStr) {
                activate();
		connection().String_Value_setVString(connectionId(), newStr);
	}

        public void setUTF8String(String newStr) {
                activate();
		connection().String_Value_setUTF8String(connectionId(), newStr);
	}

        public Object getTarget() {
                return target;
        }

        public void setTarget(Object tar) {
                target = tar;
        }

        public void setOwner(ASJPersistor cop)
        {
                owner = cop;
        }

        @Override
        public void activate() {

                if (isActivated()) return;

                // The owner is activated first so that its connection id is valid for the lookup
                // by attribute name and index.
                owner.activate();

		connectionId(connection().Class_Object_nget_string(owner.connectionId(), 
                        attribName,
			fixedArrayAttributeIndex));

                owner.addToAttributeList(this);
                setActivate(true);
        }
        @Override
        public void deactivate() {

                if (!isActivated()) return;

                // When the session has ended, a session from asjJoin is used so the destruct call
                // still has a connection.
                if (session().isTerminated()) {
                        session(com.dorvevik.pm.SessionPersistor.asjJoin());
                }

		connection().String_Value_destruct(connectionId());

                setActivate(false);
        }


}
