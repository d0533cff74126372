/*
 * Wraps a database Class_Object on the Java side and reaches it through the current session's
 * connection, using a connection id. Most constructors ask the connection to create, copy or look
 * up the object, mark the wrapper activated, store its object id as a long and add it to the
 * session pool. Each accessor activates first, then picks an attribute by position, by
 * Class_Position or by name, with an optional fixed-array index. Getters return null when the
 * connection reports nothing, and setters throw ObjyRuntimeException unless the status is 1.
 * Relationship, string and VArray wrappers get this object as owner and go into the attribute
 * list, so deactivate releases them before destroying its own connection id and putting the stored
 * object id back for a later activate.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Class_Position;
import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.as.app.String_Value;
import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.ooId;

import java.util.ArrayList;
import java.util.List;

public class Class_Object_persistor extends Persistent_Data_Object_persistor
{
	/**
	 * Parent wrapper of an embedded Class_Object, set through setOwner by createClassObject;
	 * contained_in reads it only while isEmbedded is true.
	 */
	private Persistent_Data_Object_persistor owner = null;
	// for this Class_Object
	private d_Class dClass = null;
	/**
	 * Set to true by createClassObject when the child's type is not a reference type; contained_in
	 * then answers from owner instead of this object.
	 */
	private boolean isEmbedded = false;
	/**
	 * Name of the parent attribute that holds this embedded object, looked up from the parent's
	 * connection when the child is created.
	 */
	private String attribName = null;
	/**
	 * Fixed-array slot within the parent attribute; the attribute getters without an index pass
	 * -1, so -1 marks a plain, non-array attribute.
	 */
	private long indexIntoArrayAttribute = -1;
	/**
	 * Store form of the object id; deactivate writes it back as the connection id, so the next
	 * activate rebuilds the connection from it, and a value of 0 sends activate down the
	 * no-argument Class_Object_create branch.
	 */
	private long objectIdAsLong = 0;
	/**
	 * Child persistors created by the string, VArray and relationship getters; deactivate walks
	 * and empties it.
	 */
	private List <ASJPersistor> attributeList = null;

	/**
	 * Allocates the list on first use, so both adding and the loop in deactivate can assume it is
	 * non-null.
	 */
	private List <ASJPersistor> getAttributeList()
	{
		if (null == attributeList)
			attributeList = new ArrayList<ASJPersistor>();
		return attributeList;
	}

	/**
	 * Records a child persistor whose life is tied to this object's activation; it is deactivated
	 * when this object is.
	 */
	@Override
	public void addToAttributeList(ASJPersistor pdop)
	{
		(getAttributeList()).add(pdop);
	}

	/**
	 * Wraps an existing, already activated connection id.
	 * @param sp
	 * @param connId
	 */
	public Class_Object_persistor(SessionPersistor sp, long connId)
	{
		// The connection id is already live, so no create call is made and the wrapper is not
		// added to the pool here.
		super(sp, connId);
		// The flag must be set before objectID() below, because objectID calls activate, which
		// would otherwise try to create a connection again.
		setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
	}
	/**
	 *  Upon this constructor an object is created in the Engine's DB. connectionId is assigned.
	 */
	public Class_Object_persistor(Object target)
	{
		super(target);
		// Binds the wrapper to the current session before any connection call is made.
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// This constructor does not record objectIdAsLong, so it stays 0 until set() runs.
		this.connectionId(connection().Class_Object_create());
		this.setActivate(true);
		session().addToAsjPool(this);
	}
	/**
	 *  An (empty), new Class_Object is created like the other Class_Object
	 */
	public Class_Object_persistor(Object target, Class_Object_persistor otherCO)
	{
		super(target);
		// The source must hold a live connection id before that id is passed to the copy-create
		// call.
		otherCO.activate();
		session((SessionPersistor) Access.session_getCurrent().persistor());
		this.connectionId(connection().Class_Object_cp_create(otherCO.connectionId()));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}

	
	/**
	 * Creates a Class_Object for the given associated object.
	 */
	public Class_Object_persistor(Object target, PooObj assocObjPersistor)
	{
		super(target);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// Creation is keyed to the associated object's connection id.
		this.connectionId(connection().Class_Object_create(assocObjPersistor.connectionId()));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}
	/** Creates a Class_Object for the given associated object with class descriptor
	 * 
	 */
	public Class_Object_persistor(Object target, PooObj assocObjPersistor, d_Class_persistor classDescriptor)
	{
		super(target);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// Same as the associated-object constructor, but the class descriptor's connection id
		// fixes the class of the new object.
		this.connectionId(connection().Class_Object_create(assocObjPersistor.connectionId(), classDescriptor.connectionId()));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}
	/**
	 * Creates a Class_Object for the given associated object with type number
	 * @param moduleDescriptor
	 */
	public Class_Object_persistor(Object target, PooObj assocObjPersistor, long ooTypeNumber, d_Module_persistor moduleDescriptor)
	{
		super(target);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// The type number and the module descriptor's connection id take the place of a class
		// descriptor.
		this.connectionId(connection().Class_Object_create(assocObjPersistor.connectionId(), ooTypeNumber, moduleDescriptor.connectionId()));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}

	/**
	 * This constructor uses primary parameters to create the new Class_Object's connectionId.
	 * @param target
	 * @param classDescriptor
	 * @param nearObj
	 * @param initializeBasic
	 * @param clusteringPriorities
	 * @param oogcCont
	 */
	public Class_Object_persistor(Object target, d_Class_persistor classDescriptor, ooId nearObj, boolean initializeBasic, int clusteringPriorities, boolean oogcCont)
	{
		super(target);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// Makes a new persistent object of the described class near nearObj, passing the
		// clustering and collection settings to the connection unchanged.
		this.connectionId(connection().Class_Object_new_persistent_object(classDescriptor.connectionId(), nearObj, initializeBasic, clusteringPriorities, oogcCont));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}

	
	public Class_Object_persistor(Object target, d_Class_persistor classDescriptor, ooId nearObj, boolean initializeBasic)
	{
		super(target);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		this.connectionId(connection().Class_Object_new_persistent_object(classDescriptor.connectionId(), nearObj, initializeBasic));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}

	public Class_Object_persistor(Object target, d_Class_persistor classDescriptor, ooId nearObj, boolean initializeBasic, String systemName, long hash, long initPages, long percentGrow)
	{
		super(target);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// Container variant: systemName, hash, initPages and percentGrow are passed to the
		// connection as given.
		this.connectionId(connection().Class_Object_new_persistent_container_object(classDescriptor.connectionId(), nearObj, initializeBasic, systemName, hash, initPages, percentGrow));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}

	public Class_Object_persistor(long oidLong)
	{
		// There is no target object; the connection builds the Class_Object from the given object
		// id long.
		super(null);
		session((SessionPersistor) Access.session_getCurrent().persistor());
		this.connectionId(connection().Class_Object_create(oidLong));
		this.setActivate(true);
		objectIdAsLong = objectID().getStoreLong();
		session().addToAsjPool(this);
	}

	public String getAttribName()
	{
		return attribName;
	}

	public void setAttribName(String attribName)
	{
		this.attribName = attribName;
	}

	public long getIndexIntoArrayAttribute()
	{
		return indexIntoArrayAttribute;
	}

	public void setIndexIntoArrayAttribute(long index)
	{
		indexIntoArrayAttribute = index;
	}

	/**
	 * Assigns otherCO's object to this one through the connection; both must be activated so both
	 * connection ids are live.
	 */
	public void set(Class_Object_persistor otherCO)
	{
		otherCO.activate();
		this.activate();
		long newCO_connId = connection().Class_Object_set(this.connectionId(),
				otherCO.connectionId());
		// The connection returns the connection id it assigned to, and any id other than this
		// object's own counts as failure.
		if (newCO_connId != this.connectionId())
			throw new ObjyRuntimeException("Class_Object.set() failed.");
		// The assignment can change which object this wrapper refers to, so the stored id is read
		// again for later reactivation.
		objectIdAsLong = objectID().getStoreLong();
	}

	/**
	 * Passes a fresh Numeric_Value_persistor as an out-parameter for the connection to fill; a
	 * false status gives null, otherwise a Numeric_Value is built around it and the persistor is
	 * pointed back at that value.
	 */
	public Numeric_Value get_numeric_value(int attributePos)
	{
		Numeric_Value_persistor nvP = new Numeric_Value_persistor();
		this.activate();
		boolean status = connection().Class_Object_get_numeric_value(
				this.connectionId(), attributePos, nvP);
		if (false == status)
			return null;
		Numeric_Value nvT = new Numeric_Value(nvP);
		nvP.setTarget(nvT);
		return nvT;
	}

	/**
	 * Same as above, reading element fixedArrayIndex of a fixed-array attribute.
	 */
	public Numeric_Value get_numeric_value(int attributePos, long fixedArrayIndex)
	{
		Numeric_Value_persistor nvP = new Numeric_Value_persistor();
		this.activate();
		boolean status = connection().Class_Object_get_numeric_value(
				this.connectionId(), attributePos, fixedArrayIndex, nvP);
		if (false == status)
			return null;
		Numeric_Value nvT = new Numeric_Value(nvP);
		nvP.setTarget(nvT);
		return nvT;
	}

	/**
	 * The attribute is picked by the Class_Position's connection id rather than by an int
	 * position.
	 */
	public Numeric_Value get_numeric_value(Class_Position_persistor classPos, long fixedArrayIndex)
	{
		Numeric_Value_persistor nvP = new Numeric_Value_persistor();
		this.activate();
		boolean status = connection().Class_Object_get_numeric_value(
				this.connectionId(), classPos.connectionId(), fixedArrayIndex, nvP);
		if (false == status)
			return null;
		Numeric_Value nvT = new Numeric_Value(nvP);
		nvP.setTarget(nvT);
		return nvT;
	}

	/**
	 * The attribute is picked by its name.
	 */
	public Numeric_Value nget_numeric_value(String name, long fixedArrayIndex)
	{
		Numeric_Value_persistor nvP = new Numeric_Value_persistor();
		this.activate();
		boolean status = connection().Class_Object_nget_numeric_value(
				this.connectionId(), name, fixedArrayIndex, nvP);
		if (false == status)
			return null;
		Numeric_Value nvT = new Numeric_Value(nvP);
		nvP.setTarget(nvT);
		return nvT;
	}

	/**
	 * The connection reports 1 on success, and any other status, 0 or negative included, becomes
	 * an ObjyRuntimeException.
	 */
	public void set_numeric_value(int attributePos, Numeric_Value_persistor nvalP)
	{
		this.activate();
		int stat = connection().Class_Object_set_numeric_value(
				this.connectionId(), attributePos, nvalP);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	public void set_numeric_value(int attributePos, long fixedArrayIndex, Numeric_Value_persistor nvalP)
	{
		this.activate();
		int stat = connection().Class_Object_set_numeric_value(
				this.connectionId(), attributePos, fixedArrayIndex, nvalP);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	public void set_numeric_value(Class_Position_persistor classPos, Numeric_Value_persistor nvalP)
	{
		this.activate();
		int stat = connection().Class_Object_set_numeric_value(
				this.connectionId(), classPos.connectionId(), nvalP);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}
	public void set_numeric_value(Class_Position_persistor classPos, long fixedArrayIndex,
								  Numeric_Value_persistor nvalP)
	{
		this.activate();
		int stat = connection().Class_Object_set_numeric_value(this.connectionId(), classPos.connectionId(), fixedArrayIndex, nvalP);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	public void nset_numeric_value(String name, Numeric_Value_persistor nvalP)
	{
		this.activate();
		int stat = connection().Class_Object_nset_numeric_value(
				this.connectionId(), name, nvalP);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.nset_numeric() failed.");
	}

	/**
	 * Named setter for one element of a fixed-array attribute; it follows the same status-1 rule.
	 */
	public void nset_numeric_value(String name, long fixedArrayIndex, Numeric_Value_persistor nvalP)
	{
		this.activate();
		int stat = connection().Class_Object_nset_numeric_value(
				this.connectionId(), name, fixedArrayIndex, nvalP);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.nset_numeric() failed.");
	}
	
	/**
	 * Wraps a child Class_Object's connection id and reads its type to decide ownership: a
	 * non-reference (embedded) child records this object as owner plus the attribute name and
	 * index and is not pooled, while a reference child is added to the session pool like a
	 * standalone object.
	 */
	private Class_Object createClassObject(long connId, String attribName, long fixedArrayIndex)
	{
		Class_Object_persistor coP = new Class_Object_persistor(session(), connId);
		Class_Object coT = new Class_Object(coP);
		coP.setTarget(coT);		
		d_Type type = coP.type_of();
		// The embedded child is not added to attributeList, so deactivate on this object does not
		// reach it.
		if (type.is_ref_type() != true)
		{
			// Embedded object: remember owner and position within it
			coP.setOwner(this);
			coP.setEmbedded(true);
			coP.setEmbeddedAttributeName(attribName);
			coP.setEmbeddedAttributeIndex(fixedArrayIndex);
		}
		else
		{
			session().addToAsjPool(coP);
		}
		return coT;
	}

	public void setEmbeddedAttributeIndex(long arrayIndex)
	{	this.indexIntoArrayAttribute = arrayIndex; 	}

	public void setEmbeddedAttributeName(String attribName)
	{	this.attribName = attribName; 	}

	public void setEmbedded(boolean value)
	{	this.isEmbedded = value; }
	
	/**
	 * A connection id of 0 means there is no object at that position, so the result is null; the
	 * attribute name is fetched only for the embedded-child bookkeeping, and -1 marks a non-array
	 * attribute.
	 */
	public Class_Object get_class_object(int attributePos)
	{
		this.activate();
		long connId = connection().Class_Object_get_class_obj(this.connectionId(), attributePos);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createClassObject(connId, name, -1);
	}

	public Class_Object get_class_object(int attributePos, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_get_class_obj(this.connectionId(), attributePos, fixedArrayIndex);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createClassObject(connId, name, fixedArrayIndex);
	}

	public Class_Object get_class_object(Class_Position_persistor classPos, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_get_class_obj(this.connectionId(), classPos.connectionId(), fixedArrayIndex);
		if (0 == connId) return null;
		String name = attributeNameFromClassPosition(classPos);
		return createClassObject(connId, name, fixedArrayIndex);
	}

	/**
	 * The caller's name is used directly as the attribute name, so no name lookup is needed.
	 */
	public Class_Object nget_class_object(String name, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_nget_class_obj(this.connectionId(), name, fixedArrayIndex);
		if (0 == connId) return null;
		return createClassObject(connId, name, fixedArrayIndex);
	}

	/**
	 * Returns a fresh ooId filled by the connection; the call's return value is not checked, so a
	 * failed read gives back the ooId as it was first built.
	 */
	public ooId get_ooId(int attributePos)
	{
		ooId oid = new ooId();
		this.activate();
		connection().Class_Object_get_ooId(this.connectionId(), attributePos, oid);
		return oid;
	}

	public ooId get_ooId(int attributePos, long fixedArrayIndex)
	{
		ooId oid = new ooId();
		this.activate();
		connection().Class_Object_get_ooId(this.connectionId(), attributePos, fixedArrayIndex, oid);
		return oid;
	}
	
	public ooId get_ooId(Class_Position_persistor classPos, long fixedArrayIndex)
	{
		ooId oid = new ooId();
		this.activate();
		connection().Class_Object_get_ooId(this.connectionId(), classPos.connectionId(), fixedArrayIndex, oid);
		return oid;
	}


	public ooId nget_ooId(String name, long fixedArrayIndex)
	{
		ooId oid = new ooId();
		this.activate();
		connection().Class_Object_nget_ooId(this.connectionId(), name, fixedArrayIndex, oid);
		return oid;
	}


	/**
	 * A null id becomes an ooId built from five zeros, so the connection call always receives an
	 * object; a status other than 1 throws.
	 */
	public void set_ooId(int attributePos, com.dorvevik.db.app.ooId oid)
	{
		if (oid == null)
			oid = new ooId(0,0,0,0,0);		
		this.activate();
		// The cast assumes the caller passes the com.dorvevik.pm ooId subtype.
		int stat = connection().Class_Object_set_ooId(this.connectionId(), attributePos, (ooId)oid);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	public void set_ooId(int attributePos, long fixedArrayIndex, com.dorvevik.db.app.ooId oid)
	{
		if (oid == null)
			oid = new ooId(0,0,0,0,0);		
		this.activate();
		int stat = connection().Class_Object_set_ooId(this.connectionId(), attributePos, fixedArrayIndex, (ooId)oid);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}
	
	public void set_ooId(Class_Position_persistor classPos, com.dorvevik.db.app.ooId oid)
	{
		if (oid == null)
			oid = new ooId(0,0,0,0,0);		
		this.activate();
		int stat = connection().Class_Object_set_ooId(this.connectionId(), classPos.connectionId(), (ooId)oid);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	public void set_ooId(Class_Position_persistor classPos, long fixedArrayIndex, com.dorvevik.db.app.ooId oid)
	{
		if (oid == null)
			oid = new ooId(0,0,0,0,0);		
		this.activate();
		int stat = connection().Class_Object_set_ooId(this.connectionId(), classPos.connectionId(), fixedArrayIndex, (ooId)oid);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	/**
	 * Named variant of set_ooId, with the same null replacement and the same status-1 rule.
	 */
	public void nset_ooId(String name, com.dorvevik.db.app.ooId oid)
	{
		if (oid == null)
			oid = new ooId(0,0,0,0,0);		
		this.activate();
		int stat = connection().Class_Object_nset_ooId(this.connectionId(), name, (ooId)oid);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.nset_ooId() failed.");
	}

	public void nset_ooId(String name, long fixedArrayIndex, com.dorvevik.db.app.ooId oid)
	{
		if (oid == null)
			oid = new ooId(0,0,0,0,0);		
		this.activate();
		int stat = connection().Class_Object_nset_ooId(this.connectionId(), name, fixedArrayIndex, (ooId)oid);
		if (stat != 1)
			throw new ObjyRuntimeException("Class_Object.nset_ooId() failed.");
	}
	
	/**
	 * Wraps a relationship connection id, makes this object its owner and lists it, so
	 * deactivating this object deactivates the relationship too.
	 */
	private Relationship_Object createRelationshipObject(long connId, String attribName)
	{
		Relationship_Object_persistor roP = new Relationship_Object_persistor(session(), connId, attribName);
		Relationship_Object roT = new Relationship_Object(roP);
		roP.setTarget(roT);
		roP.setOwner(this);
		addToAttributeList(roP);
		return roT;
	}
	
	/**
	 * A connection id of 0 gives null; otherwise the attribute name is looked up from the position
	 * and passed to the relationship wrapper.
	 */
	public Relationship_Object get_relationship(int attributePos)
	{
		this.activate();
		long connId = connection().Class_Object_get_relationship(this.connectionId(), attributePos);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createRelationshipObject(connId, name);
	}


	public Relationship_Object get_relationship(Class_Position_persistor classPos)
	{
		this.activate();
		long connId = connection().Class_Object_get_relationship(this.connectionId(), classPos.connectionId());
		if (0 == connId) return null;
		type_of().attribute_at_position((Class_Position)classPos.getTarget());
		String name = attributeNameFromClassPosition(classPos);
		return createRelationshipObject(connId, name);
	}

	public Relationship_Object nget_relationship(String name)
	{
		this.activate();
		long connId = connection().Class_Object_nget_relationship(this.connectionId(), name);
		if (0 == connId) return null;
		return createRelationshipObject(connId, name);
	}
	
	/**
	 * Same pattern as createRelationshipObject, also passing the fixed-array index, or -1 for a
	 * plain attribute, to the string wrapper.
	 */
	private String_Value createStringValue(long connId, String attributeName, long fixedArrayIndex)
	{
		String_Value_persistor svP = new String_Value_persistor(session(), connId, attributeName, fixedArrayIndex);
		String_Value svT = new String_Value(svP);
		svP.setTarget(svT);
		svP.setOwner(this);
		addToAttributeList(svP);
		return svT;
	}

	/**
	 * Reads the string attribute at an int position; a connection id of 0 means there is none and
	 * gives null.
	 */
	public String_Value get_string(int attributePos)
	{
		this.activate();
		long connId = connection().Class_Object_get_string(this.connectionId(), attributePos);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createStringValue(connId, name, -1);
	}

	public String_Value get_string(int attributePos, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_get_string(this.connectionId(), attributePos, fixedArrayIndex);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createStringValue(connId, name, fixedArrayIndex);
	}

	public String_Value get_string(Class_Position_persistor classPos, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_get_string(this.connectionId(), classPos.connectionId(), fixedArrayIndex);
		if (0 == connId) return null;
		String name = attributeNameFromClassPosition(classPos);
		return createStringValue(connId, name, fixedArrayIndex);
	}

	public String_Value nget_string(String name, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_nget_string(this.connectionId(), name, fixedArrayIndex);
		if (0 == connId) return null;
		return createStringValue(connId, name, fixedArrayIndex);
	}

	/**
	 * Same pattern for variable-size arrays; the returned VArray is tied to this object's
	 * activation through attributeList.
	 */
	private VArray_Object createVArrayObject(long connId, String attribName, long fixedArrayIndex)
	{
		VArray_Object_persistor voP = new VArray_Object_persistor(session(), connId, attribName, fixedArrayIndex);
		VArray_Object voT = new VArray_Object(voP);
		voP.setTarget(voT);
		voP.setOwner(this);
		addToAttributeList(voP);
		return voT;
	}

	public VArray_Object get_varray(int attributePos)
	{
		this.activate();
		long connId = connection().Class_Object_get_varray(this.connectionId(), attributePos);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createVArrayObject(connId, name, -1);
	}

	public VArray_Object get_varray(int attributePos, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_get_varray(this.connectionId(), attributePos, fixedArrayIndex);
		if (0 == connId) return null;
		String name = attributeNameFromAttributePosition(attributePos);
		return createVArrayObject(connId, name, fixedArrayIndex);
	}

	public VArray_Object get_varray(Class_Position_persistor classPos, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_get_varray(this.connectionId(), classPos.connectionId(), fixedArrayIndex);
		if (0 == connId) return null;
		String name = attributeNameFromClassPosition(classPos);
		return createVArrayObject(connId, name, fixedArrayIndex);
	}

	/**
	 * Named VArray getter; as with the other n-prefixed getters, the given name is passed to the
	 * wrapper as is.
	 */
	public VArray_Object nget_varray(String name, long fixedArrayIndex)
	{
		this.activate();
		long connId = connection().Class_Object_nget_varray(this.connectionId(), name, fixedArrayIndex);
		if (0 == connId) return null;
		return createVArrayObject(connId, name, fixedArrayIndex);
	}

	/**
	 * Caches the class descriptor in dClass; only the first call, or the first after deactivate,
	 * goes to the connection, and the lookup runs under the session monitor lock.
	 */
	public d_Class type_of()
	{		
		if (null != this.dClass) return dClass;
		try
		{
			session().lockMonitor();
			this.activate();
			long connId = connection().Class_Object_type_of(this.connectionId());
			// A 0 answer is not cached, so a later call asks the connection again; the finally
			// block still unlocks the monitor on this early return.
			if (0 == connId) return null;
			// The descriptor wrapper comes from the top-level module's session, which hands back a
			// d_Class_persistor whose target is the d_Class.
			d_Class_persistor dcP = (d_Class_persistor) d_Module.top_level().getPersistor().session().provide_d_Meta_Object(connId);
			dClass = (d_Class) dcP.getTarget();
			return dClass;
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	
	/**
	 * A non-embedded object is its own container, so its own target is returned; an embedded one
	 * returns its owner's Class_Object.
	 */
	public Class_Object contained_in()
	{
		this.activate();
		if (this.isEmbedded)
		{
			// an object embedded in a VArray has no containing Class_Object
			if (owner instanceof VArray_Object_persistor)
				return null;
			return (Class_Object) owner.getTarget();
		}
		return (Class_Object) this.getTarget();
	}


	/**
	 * Builds a new ooId on each call and has the connection fill it from the current connection
	 * id.
	 */
	public ooId objectID()
	{
		ooId oid = new ooId();
		this.activate();
		connection().Class_Object_objectID(this.connectionId(), oid);
		return oid;
	}

	/**
	 * Resolves a member name to its attribute descriptor under the session monitor lock; an
	 * unknown name, answered with 0, gives null.
	 */
	public d_Attribute resolve_attribute(String memName)
	{
		try
		{
			session().lockMonitor();
			this.activate();
			long connId = connection().Class_Object_resolve_attribute(
					this.connectionId(), memName);
			if (0 == connId) return null;
			//returns d_Attribute_persistor obj.
			d_Attribute_persistor p = (d_Attribute_persistor)session().provide_d_Meta_Object(connId);
			return (d_Attribute) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns a new Class_Position wrapper on each call; it is neither pooled nor put in
	 * attributeList, and an unknown name gives null.
	 */
	public Class_Position position_in_class(String memName)
	{
		this.activate();
		long connId = connection().Class_Object_position_in_class(
				this.connectionId(), memName);
		if (0 == connId) return null;
		Class_Position_persistor cpP = new Class_Position_persistor(session(), connId);
		Class_Position cpT = new Class_Position(cpP);
		cpP.setTarget(cpT);
		return cpT;
	}

	public void setOwner(Persistent_Data_Object_persistor cop)
	{
		owner = cop;
	}

	
	/**
	 * Returns at once when already active; otherwise it rebinds to the current session, which can
	 * differ from the one used before, and rebuilds the connection id from the stored id.
	 */
	@Override
	public void activate()
	{
		if (this.isActivated())
			return;
		long oidLong = this.connectionId();
		session((SessionPersistor) Access.session_getCurrent().persistor());
		// After deactivate the connection id holds objectIdAsLong, so, for example, a stored 42
		// leads to Class_Object_create(42), while 0 creates a new object instead.
		if (oidLong == 0)
			this.connectionId(this.connection().Class_Object_create());
		else
			this.connectionId(this.connection().Class_Object_create(oidLong));
 		session().addToAsjPool(this);
		this.setActivate(true);

 	}

 	/**
 	 * Releases the connection-side resources in this order: rejoin the session if it ended,
 	 * deactivate the child wrappers, destroy this connection id, then put back the object id and
 	 * clear the cached type.
 	 */
 	@Override
 	public void deactivate()
 	{
 		if (!isActivated())
 			return;
 
 		// Connection for this asJavaObject may have been terminated
		if (session().isTerminated())
			session(SessionPersistor.asjJoin());

		// Deactivate any c++ asj 'attribute objects'
		for (ASJPersistor asjp : getAttributeList())
		{
			asjp.deactivate();
		}
		// The loop above went through getAttributeList, so the list is non-null by now.
		attributeList.clear();
		// Destruct connection-id
		connection().Class_Object_destruct(this.connectionId());
		// Keeps the object id in the connection-id slot, the value activate reads to recreate the
		// connection.
		connectionId(objectIdAsLong);
		setActivate(false);
		// Clearing the cache makes the next type_of fetch the descriptor through the new
		// connection.
		dClass = null;
	}
	
	/**
	 * Looks up the attribute name on this object's connection; callers activate before calling it.
	 */
	private String attributeNameFromClassPosition(Class_Position_persistor classPos)
	{
		return connection().Class_Object_get_attributeName_from_Class_Position(this.connectionId(), classPos.connectionId());
	}

	/**
	 * Turns an int attribute position into its name on this object's connection, for the child
	 * wrappers and the embedded bookkeeping.
	 */
	private String attributeNameFromAttributePosition(int attributePos)
	{
		return connection().Class_Object_get_attributeName_from_attributePosition(this.connectionId(), attributePos);
	}

} // End Class_Object_persistor
