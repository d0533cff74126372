/*
 * Wraps a relationship value held in an attribute of an owning class object, reached through a
 * connection id. An instance is either built already active from a session and id, or copied from
 * another relationship persistor, taking over its owner and attribute name. Nearly every operation
 * calls activate() first. When the persistor is inactive, activate() fetches the handle again from
 * the owner by attribute name and registers with the owner's attribute list. deactivate() destroys
 * the handle and clears the flag. Methods that turn connection ids into metadata objects hold the
 * session monitor while they do so.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.SessionPersistor;

/**
 * Relationship_Object SessionPersistor class
 *
 */
public class Relationship_Object_persistor extends Persistent_Data_Object_persistor
{
        /**
         * The class object whose attribute holds this relationship. activate() dereferences it
         * once the persistor is inactive, and contained_in() always does, so it must be set
         * through setOwner or by copying first.
         */
        private Class_Object_persistor owner = null;
        /**
         * The attribute name that activate() passes to Class_Object_nget_relationship to find this
         * relationship on the owner again.
         */
        private String attribName = null;

        public Relationship_Object_persistor(SessionPersistor sp, long connId, String attribName)
	{
		super(sp, connId);
                this.attribName = attribName;
                // Marked active because connId is already a live handle, so activate() does not
                // touch the still unset owner until deactivate() clears the flag.
                setActivate(true);
	}

        public Relationship_Object_persistor(Object target, Relationship_Object_persistor otherRO)
	{
                super(target);

                // The source must hold a live handle before its connection id is passed to
                // Relationship_Object_create.
                otherRO.activate();

                // The copy is bound to the current session, which need not be the source's
                // session.
                this.session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());

                long connId = connection().Relationship_Object_create(otherRO.connectionId());
                connectionId(connId);

                owner = otherRO.owner;
                attribName = otherRO.attribName;
                owner.addToAttributeList(this);
	}

        public void set(Relationship_Object_persistor otherRO)
	{
                otherRO.activate();
                activate();

                // The connection returns the id of the relationship it assigned into. Any id other
                // than this persistor's own is treated as failure.
                long newRO_connId = connection().Relationship_Object_set(connectionId(), otherRO.connectionId());
                if (newRO_connId != connectionId()) {
                        throw new ObjyRuntimeException("Relationship_Object.set() failed.");
		}

                // Only after a successful set does this persistor take the source's owner and
                // attribute name and register itself with that owner.
                owner = otherRO.owner;
                attribName = otherRO.attribName;
                owner.addToAttributeList(this);

		return;
	}

	public void add(com.dorvevik.db.app.ooId oid)
	{
                // The cast requires the pm implementation of ooId; any other implementation throws
                // ClassCastException here, before activation.
                com.dorvevik.pm.ooId oid_persistor = (com.dorvevik.pm.ooId) oid;

                activate();

		int stat = connection().Relationship_Object_add(connectionId(), oid_persistor);
		// Only a status of 1 is success, as in clear, form, remove and setCapacity; anything else
		// throws.
		if ( stat != 1 ) {
			throw new ObjyRuntimeException("Relationship_Object.add() failed.");
		}

		return;
	}

	public void clear()
	{

                activate();

		int stat = connection().Relationship_Object_clear(connectionId());
		if ( stat != 1 ) {
			throw new ObjyRuntimeException("Relationship_Object.clear() failed.");
		}

		return;
	}

	public Class_Object contained_in()
	{

                activate();

                // The answer comes from the owner's target object rather than from the connection.
                return (Class_Object) owner.getTarget();
	}

	public boolean exists()
	{

                activate();

                return connection().Relationship_Object_exists(connectionId());
	}

	public void form(com.dorvevik.db.app.ooId oid)
	{
                com.dorvevik.pm.ooId mr_persistor = (com.dorvevik.pm.ooId) oid;

                activate();

		int stat = connection().Relationship_Object_form(connectionId(), mr_persistor);
		if ( stat != 1 ) {
			throw new ObjyRuntimeException("Relationship_Object.form() failed.");
		}

		return;
	}

	public Class_Object get_class_obj()
	{
		Class_Object_persistor cop;
		Class_Object co;

                activate();
                long connId = connection().Relationship_Object_get_class_obj(connectionId());
                // A connection id of 0 means there is no class object, so null is returned and
                // nothing is pooled.
                if (connId == 0) return null;

		// The persistor and its Class_Object target are linked both ways, and the persistor is
		// then placed in the session's pool.
		cop = new Class_Object_persistor(this.session(), connId);
		co = new Class_Object(cop);
		cop.setTarget(co);

                session().addToAsjPool(cop);
		return co;
	}

	public com.dorvevik.db.app.Iterator get_iterator()
	{

                activate();

                // Iteration is delegated to ASJRelationshipObjectItr, which is handed this
                // persistor.
                return new com.dorvevik.db.app.Iterator(new com.dorvevik.pm.ASJRelationshipObjectItr(this));
	}

	public com.dorvevik.pm.ooId get_ooId()
	{
                com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();

                activate();

                // The connection fills oid in place. Its return value is not checked.
                connection().Relationship_Object_get_ooId(connectionId(), oid);

		return oid;
	}

	public boolean includes(com.dorvevik.db.app.ooId oid)
	{
                com.dorvevik.pm.ooId oid_persistor = (com.dorvevik.pm.ooId) oid;

                activate();

                return connection().Relationship_Object_includes(connectionId(), oid_persistor);
	}

	public d_Class other_class()
	{

                try {
                        // The finally block releases the monitor on every path, including the
                        // early null return and exceptions.
                        session().lockMonitor();

                        activate();

			long connId = connection().Relationship_Object_other_class(connectionId() );
			if ( connId == 0 ) return null;
                        // The metadata object is resolved through the top-level module's session
                        // rather than through this persistor's session.
                        d_Class_persistor dcP = (d_Class_persistor) d_Module.top_level().getPersistor().session().provide_d_Meta_Object( connId );
                        return (d_Class) dcP.getTarget();
                }
                finally {
                        session().unlockMonitor();
                }
	}

	public d_Relationship relationship()
	{

                try {
                        session().lockMonitor();

                        activate();

                        long connId = connection().Relationship_Object_relationship(connectionId());
                        if ( connId == 0 ) return null;

                        d_Relationship_persistor drP = (d_Relationship_persistor) d_Module.top_level().getPersistor().session().provide_d_Meta_Object( connId );
                        return (d_Relationship) drP.getTarget();
                }
                finally {
                        session().unlockMonitor();
                }
	}

	public void remove(ooId ref, long since_updt_lock_gen_num)
	{
                com.dorvevik.pm.ooId oid_persistor = (com.dorvevik.pm.ooId) ref;

                activate();

		// since_updt_lock_gen_num is passed to the connection unchanged.
		int stat = connection().Relationship_Object_remove(connectionId(), oid_persistor, since_updt_lock_gen_num);
		if ( stat != 1 ) {
			throw new ObjyRuntimeException("Relationship_Object.remove() failed.");
		}

		return;
	}

	public int capacity()
	{

                activate();

		return connection().Relationship_Object_capacity(connectionId());
	}


	public int size()
	{

                activate();

		return connection().Relationship_Object_size(connectionId());
	}

	public void setCapacity(int newCapacity)
	{

                activate();

		int stat = connection().Relationship_Object_setCapacity(connectionId(), newCapacity);
		if ( stat != 1 ) {
			throw new ObjyRuntimeException("Relationship_Object.setCapacity() failed.");
		}
		return;
	}

	public void setOwner(Class_Object_persistor cop)
	{
		owner = cop;
	}

        @Override
        public void activate()
        {
                // Returns at once when the persistor is already active, so calling this before
                // every operation costs only a flag check.
                if ( isActivated()) return;

                // The owner is activated first so that its connection id is valid for the lookup
                // by attribute name.
                owner.activate();
                connectionId(connection().Class_Object_nget_relationship(owner.connectionId(), attribName));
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

                connection().Relationship_Object_destruct(connectionId());
                
                // Clearing the flag makes the next activate() fetch a new handle from the owner.
                setActivate(false);
        }

}
