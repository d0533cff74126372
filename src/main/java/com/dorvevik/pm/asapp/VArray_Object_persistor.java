/*
 * Wraps a variable-length array held in an attribute of an owning class object, optionally at a
 * fixed-array index, and reached through a connection id. Operations call activate() first. When
 * the persistor is inactive, activate() fetches the handle again from the owner by name and index
 * and registers this array with the owner. Embedded class objects read from the array register in
 * this array's own element list. deactivate() deactivates each of them before destroying the
 * array's handle. Numeric values, references and class objects each have their own indexed
 * accessors, and most writes throw ObjyRuntimeException unless the status is 1.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

import java.util.ArrayList;
import java.util.List;

/**
 * VArray_Object SessionPersistor class
 *
 */
public class VArray_Object_persistor extends Collection_Object_persistor {

        private Class_Object_persistor owner = null;
	private long fixedArrayAttributeIndex = -1;
        private String attribName = null;
        /**
         * Persistors of contained objects, such as embedded elements from get_class_obj, that
         * deactivate() must release. The list is created lazily by getElementList.
         */
        private List<ASJPersistor> elementList = null;

        private List<ASJPersistor> getElementList() {
                if ( null == elementList )
                        elementList = new ArrayList<ASJPersistor>();
                return elementList;
        }

        @Override
        public void addToAttributeList(ASJPersistor pdop) {
                getElementList().add(pdop);
        }        

        public VArray_Object_persistor(SessionPersistor sp, long connId, String attribName, long fixedArrayIndex) {
                super(sp, connId);
                this.attribName = attribName;
                this.fixedArrayAttributeIndex = fixedArrayIndex;    
                // Marked active because connId is already a live handle, so the still unset owner
                // is not touched.
                setActivate(true);
        }

        public VArray_Object_persistor(Object target, VArray_Object_persistor otherVO) {
                super(target);

                // The source must hold a live handle before its id is passed to
                // VArray_Object_create.
                otherVO.activate();                

                this.session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());

                long connId = connection().VArray_Object_create(otherVO.connectionId());
                connectionId(connId);

                owner = otherVO.owner;
		this.fixedArrayAttributeIndex = otherVO.fixedArrayAttributeIndex;
                attribName = otherVO.attribName;
                // The copy registers with the source's owner, which must therefore be non-null.
                owner.addToAttributeList(this);
                setActivate(true);
        }

	public void set(VArray_Object_persistor otherVO)
	{
                otherVO.activate();
                activate();

                // The connection returns the id it assigned into. Any id other than this
                // persistor's own means failure.
                long newVO_connId = connection().VArray_Object_set(connectionId(), otherVO.connectionId());
		if (newVO_connId != connectionId()) {
			throw new ObjyRuntimeException("VArray_Object.set() failed.");
		}

                owner = otherVO.owner;
		this.fixedArrayAttributeIndex = otherVO.fixedArrayAttributeIndex;
                attribName = otherVO.attribName;
                owner.addToAttributeList(this);

		return;
	}

	public Class_Object contained_in()
	{

                this.activate();
                return (Class_Object) owner.getTarget();
	}

        public void extend(Numeric_Value_persistor newElemP)
	{
                activate();

		// Only a status of 1 is success.
		int stat = connection().VArray_Object_extend(connectionId(), newElemP );
		if (stat != 1) {
			throw new ObjyRuntimeException("VArray_Object.extend() failed.");
		}
	}

        public void extend(com.dorvevik.db.app.ooId oid)
	{
		com.dorvevik.pm.ooId oid_persistor = (com.dorvevik.pm.ooId) oid;
                // A null argument reaches the connection as an ooId built from zero fields rather
                // than as null. set_ooId does the same.
                if (oid == null) {
                        oid_persistor = new com.dorvevik.pm.ooId(0, 0, 0, 0, 0L);
                }

                activate();

		int stat = connection().VArray_Object_extend(connectionId(), oid_persistor);
		if (stat != 1) {
			throw new ObjyRuntimeException("VArray_Object.extend() failed.");
		}

		return;
	}

        public Numeric_Value get_numeric_value(long index)
	{
                Numeric_Value nvT;
                Numeric_Value_persistor nvP = new Numeric_Value_persistor();

                activate();

                // A false status returns null for this index rather than throwing.
                boolean status = connection().VArray_Object_get_numeric_value(connectionId(), index, nvP);
                if (status == false) {
                        return null;
		}
                nvT = new Numeric_Value(nvP);
                nvP.setTarget(nvT);

		return nvT;
	}

        public Class_Object get_class_obj(long index)
	{
		Class_Object_persistor cop;
		Class_Object co;

                activate();
                
                long connId = connection().VArray_Object_get_class_obj(connectionId(), index);
                if (connId == 0) return null;

		cop = new Class_Object_persistor(this.session(), connId);

		// A non-reference element is embedded in this array. It takes this array as owner, records
		// its index and joins the element list, so deactivate() releases it. Reference elements go
		// to the session pool instead.
		d_Type type = cop.type_of();
		if ( !type.is_ref_type() ) {
			cop.setOwner(this);
                        cop.setEmbedded(true);
			cop.setEmbeddedAttributeIndex(index);
			this.addToAttributeList(cop);
		} else {                    
			session().addToAsjPool(cop);
		}

		co = new Class_Object(cop);
		cop.setTarget(co);
		return co;
	}

        public com.dorvevik.pm.ooId get_ooId(long index)
	{
                com.dorvevik.pm.ooId oid = new com.dorvevik.pm.ooId();

                activate();

                // The connection fills oid in place. Its return value is not checked.
                connection().VArray_Object_get_ooId(connectionId(), index, oid);

		return oid;
	}

	public boolean is_empty()
	{

                activate();

                return connection().VArray_Object_is_empty(connectionId());
	}

        public void replace_element_at(Numeric_Value_persistor nvalP, long index)
	{

                activate();

                connection().VArray_Object_replace_element_at(connectionId(), index, nvalP);

		return;
	}


	public void resize(long newSize)
	{

                activate();

		int stat = connection().VArray_Object_resize(connectionId(), newSize );
		if (stat != 1) {
			throw new ObjyRuntimeException("VArray_Object.resize() failed.");
		}
	}

        public void set_numeric_value(long index, Numeric_Value_persistor nvalP) //set value of non_obj
	{

                activate();

		int stat = connection().VArray_Object_set_numeric_value(connectionId(), index, nvalP );
		if (stat != 1) {
			throw new ObjyRuntimeException("VArray_Object.set() failed.");
		}

		return;
	}

        public void set_ooId(long index, com.dorvevik.db.app.ooId oid) //set value
	{
		com.dorvevik.pm.ooId oid_persistor = (com.dorvevik.pm.ooId) oid;
                if (oid == null) {
                        oid_persistor = new com.dorvevik.pm.ooId(0, 0, 0, 0, 0L);
                }

                activate();

		int stat = connection().VArray_Object_set_ooId(connectionId(), index, oid_persistor );
		if (stat != 1) {
			throw new ObjyRuntimeException("VArray_Object.set_ooId() failed.");
		}

		return;
	}

	public void setOwner(Class_Object_persistor cop)
	{
		owner = cop;
	}

	public long size()
	{

                activate();

		return connection().VArray_Object_size(connectionId());
	}

	public d_Type type_of()
	{

                try {
                        session().lockMonitor();

                        activate();

                        long connId = connection().VArray_Object_type_of(connectionId());
                        if ( connId == 0 ) return null;

                        // The metadata object is resolved through the top-level module's session
                        // rather than through this persistor's session.
                        d_Type_persistor dtP = (d_Type_persistor) d_Module.top_level().getPersistor().session().provide_d_Meta_Object( connId );
                        return (d_Type) dtP.getTarget();
                }
                finally {
                        session().unlockMonitor();
                }
	}

	public void update()
	{

                activate();

		int stat = connection().VArray_Object_update(connectionId());
		if (stat != 1) {
			throw new ObjyRuntimeException("VArray_Object.update() failed.");
		}
	}


        @Override
        public void activate () {
                if ( isActivated() ) return;

                // The owner is activated first so that its connection id is valid for the lookup
                // by name and index.
                owner.activate();

		connectionId(connection().Class_Object_nget_varray(owner.connectionId(), 
                        attribName,
			fixedArrayAttributeIndex));
                owner.addToAttributeList(this);

                setActivate(true);

        }

        @Override
        public void deactivate() {

                if (!isActivated()) return;

                // When the session has ended, a session from asjJoin is used so the destruct calls
                // still have a connection.
                if (session().isTerminated()) {
                        session(com.dorvevik.pm.SessionPersistor.asjJoin());
                }

                /**
                 * deactivate all the contained objects and clear up the list.                 
                 */
                for (ASJPersistor asjp: getElementList()) {
                        // Children are deactivated before this array's handle is destroyed.
                        asjp.deactivate();
                }

                // The loop's getElementList() call guarantees the list exists, so this direct
                // field access cannot be null.
                elementList.clear();
		connection().VArray_Object_destruct(connectionId());

		setActivate(false);
        }

}
