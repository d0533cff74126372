package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Position;
import com.dorvevik.as.app.Namespace;
import com.dorvevik.as.app.attribute_Iterator;
import com.dorvevik.as.app.attribute_plus_inherited_Iterator;
import com.dorvevik.as.app.base_class_plus_inherited_Iterator;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.as.app.inheritance_Iterator;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.app.relationship_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ooId;

import java.util.Iterator;

/**
 * Persistor that provides access to a class description (d_Class) in an Objectivity/DB database.
 */

public final class d_Class_persistor extends d_Type_persistor
{

	// constructors

	public d_Class_persistor(com.dorvevik.pm.SessionPersistor s, long cptr)
	{
		// cptr is the native handle this persistor forwards to the connection on every call.
		super(s, cptr);
	}

	// Persistor methods

	/**
	 * Returns an Iterator object through which a program can iterate over the direct
	 * subclasses of the class.
	 * 
	 * @return inheritance_Iterator over the direct subclasses, or null if none is available.
	 */
	public Iterator sub_class_list_begin()
	{
		// Zero means no iterator could be created; callers get null instead of an empty iterator.
		long connId = connection().d_Class_sub_class_list_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		inheritance_Iterator_persistor iterP;
		inheritance_Iterator iterT;
		// The persistor and the public iterator reference each other; setTarget completes the link
		// before the iterator is handed out.
		iterP = new inheritance_Iterator_persistor(session(), connId);
		iterT = new inheritance_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	/**
	 * Returns an inheritance_Iterator object through which a program can iterate over the
	 * direct superclasses of the class.
	 * 
	 * @return inheritance_Iterator over the direct superclasses, or null if none is available.
	 */
	public Iterator base_class_list_begin()
	{
		// A zero handle yields null, so callers must check before iterating.
		long connId = connection().d_Class_base_class_list_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		inheritance_Iterator_persistor iterP;
		inheritance_Iterator iterT;
		iterP = new inheritance_Iterator_persistor(session(), connId);
		// The wrapper is built around the persistor, and setTarget is called afterwards to close
		// the cycle.
		iterT = new inheritance_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	/**
	 * Returns an attribute_Iterator object through which a program can iterate over the
	 * attributes defined in the class.
	 * 
	 * @return attribute_Iterator over the attributes defined in the class, or null if none is
	 *         available.
	 */
	public Iterator defines_attribute_begin()
	{
		// Null is returned on a zero handle rather than an empty iterator.
		long connId = connection().d_Class_defines_attribute_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		attribute_Iterator_persistor iterP;
		attribute_Iterator iterT;
		iterP = new attribute_Iterator_persistor(session(), connId);
		iterT = new attribute_Iterator(iterP);
		// Wiring order matters: target must be set before the iterator escapes, so persistor-side
		// calls can reach it.
		iterP.setTarget(iterT);
		return iterT;
	}

	/**
	 * Returns a relationship_Iterator object through which a program can iterate over the
	 * relationships defined in the class.
	 * 
	 * @return relationship_Iterator over the relationships defined in the class, or null if none
	 *         is available.
	 */
	public Iterator defines_relationship_begin()
	{
		// A zero handle means no relationship iterator, and the method returns null.
		long connId = connection().d_Class_defines_relationship_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		relationship_Iterator_persistor iterP;
		relationship_Iterator iterT;
		iterP = new relationship_Iterator_persistor(session(), connId);
		iterT = new relationship_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	/**
	 * Returns an attribute_plus_inherited_Iterator through which a program can iterate over the
	 * attributes defined in this class plus the attributes of its superclasses.
	 * 
	 * @return attribute_plus_inherited_Iterator, or null if none is available.
	 */
	public Iterator attributes_plus_inherited_begin()
	{
		// Returns null when the native side returns no handle.
		long connId = connection().d_Class_attributes_plus_inherited_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		attribute_plus_inherited_Iterator_persistor iterP;
		attribute_plus_inherited_Iterator iterT;
		iterP = new attribute_plus_inherited_Iterator_persistor(session(), connId);
		iterT = new attribute_plus_inherited_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	/**
	 * Returns a base_class_plus_inherited_Iterator through which a program can iterate over the
	 * superclasses of the class, including inherited ones.
	 * 
	 * @return base_class_plus_inherited_Iterator, or null if none is available.
	 */
	public Iterator base_classes_plus_inherited_begin()
	{
		// Null on a zero handle; otherwise the same persistor-to-target wiring as the other
		// iterator factories.
		long connId = connection().d_Class_base_classes_plus_inherited_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		base_class_plus_inherited_Iterator_persistor iterP;
		base_class_plus_inherited_Iterator iterT;
		iterP = new base_class_plus_inherited_Iterator_persistor(session(), connId);
		iterT = new base_class_plus_inherited_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	/**
	 * Returns an iterator over the meta objects defined in the class.
	 * 
	 * @return A meta_object_Iterator over the class's members, or null if none is available.
	 */
	public Iterator defines_begin()
	{
		// Null on a zero handle; the iterator yields meta objects of mixed kinds.
		long connId = connection().d_Class_defines_begin(connectionId());
		if (connId == 0)
		{
			return null;
		}
		meta_object_Iterator_persistor iterP;
		meta_object_Iterator iterT;
		iterP = new meta_object_Iterator_persistor(session(), connId);
		iterT = new meta_object_Iterator(iterP);
		iterP.setTarget(iterT);
		return iterT;
	}

	// Specification.

	/**
	 * Resolves a specification within the class into the d_Meta_Object that it specifies.
	 * 
	 * @param canonical_specification
	 *            Specification of the meta object to resolve.
	 * @param version_number
	 *            Version of the definition to return.
	 * @param scope
	 *            Namespace in which to resolve the specification.
	 * @return the resolved d_Meta_Object, or null if nothing is found.
	 * @exception com.dorvevik.as.asException
	 */
	public d_Meta_Object resolve(String canonical_specification, int version_number, String scope)
			throws asException
	{
		try
		{
			// Locked so the id-to-object mapping in provide_d_Meta_Object is not raced; released
			// in finally, even on the null return.
			session().lockMonitor();
			long connId = connection().d_Class_resolve(connectionId(), canonical_specification, version_number, scope);
			if (connId == 0)
			{
				return null;
			}
			// The caller must cast the result to the concrete meta-object kind it expects.
			d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			return (d_Meta_Object) pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Searches for the named attribute in the class. If it finds the attribute, the method
	 * returns it; otherwise, it returns null.
	 * 
	 * @param attribute_name
	 *            The name of the attribute for which to search.
	 * @return the attribute whose name is attribute_name, or null if it is not found.
	 */
	public d_Attribute resolve_attribute(String attribute_name) throws asException
	{
		try
		{
			// Locked across resolution and lookup; zero means no attribute of that name.
			session().lockMonitor();
			long connId = connection().d_Class_resolve_attribute(connectionId(), attribute_name);
			if (connId == 0)
			{
				return null;
			}
			// The cast relies on the native call only returning ids of attributes.
			d_Attribute_persistor p = (d_Attribute_persistor) session().provide_d_Meta_Object(connId);
			return (d_Attribute) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns the attribute at a position in the class that is indicated by a Class_Position.
	 * 
	 * @param position
	 *            Persistor of the Class_Position that specifies which attribute to return.
	 * @return attribute at the specified Class_Position, or null if there is none.
	 */
	public d_Attribute attribute_at_position(Class_Position_persistor position) throws asException
	{
		try
		{
			session().lockMonitor();
			// Only the native handle of the Class_Position is passed, so position must have a live
			// handle.
			long connId = connection().d_Class_attribute_at_position(connectionId(), position.connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Attribute_persistor p = (d_Attribute_persistor) session().provide_d_Meta_Object(connId);
			return (d_Attribute) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}

	}

	/**
	 * Returns the attribute with the specified position number.
	 * 
	 * @param attr_number
	 *            Integer position of the attribute to return.
	 * @return attribute at the integer position in the class, or null if there is none.
	 * @exception com.dorvevik.as.asException
	 */
	public d_Attribute attribute_at_position(int attr_number) throws asException
	{
		try
		{
			session().lockMonitor();
			// Zero means no attribute at this index.
			long connId = connection().d_Class_attribute_at_position(connectionId(), attr_number);
			if (connId == 0)
			{
				return null;
			}
			d_Attribute_persistor p = (d_Attribute_persistor) session().provide_d_Meta_Object(connId);
			return (d_Attribute) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Searches for the attribute that corresponds to the attribute ID provided. If it finds the
	 * attribute, the method returns it; otherwise it returns null.
	 * 
	 * @param attribute_ID
	 *            ID of the attribute being sought.
	 * @return the attribute that corresponds to the ID, or null if there is none.
	 */
	public d_Attribute attribute_with_id(long attribute_ID) throws asException
	{
		try
		{
			session().lockMonitor();
			// A zero id means no attribute carries this ID.
			long connId = connection().d_Class_attribute_with_id(connectionId(), attribute_ID);
			if (connId == 0)
			{
				return null;
			}
			d_Attribute_persistor p = (d_Attribute_persistor) session().provide_d_Meta_Object(connId);
			return (d_Attribute) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns the named relationship.
	 * 
	 * @param relationship_name
	 *            name of the relationship to return.
	 * @return relationship with the specified name, or null if it is not found.
	 */
	public d_Relationship resolve_relationship(String relationship_name) throws asException
	{
		try
		{
			session().lockMonitor();
			// Zero means no relationship of that name; otherwise the id is expected to map to a
			// relationship persistor.
			long connId = connection().d_Class_resolve_relationship(connectionId(), relationship_name);
			if (connId == 0)
			{
				return null;
			}
			d_Relationship_persistor p = (d_Relationship_persistor) session().provide_d_Meta_Object(connId);
			return (d_Relationship) p.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns the next shape of the class.
	 * 
	 * @return next shape of the class, or null if there is none.
	 */
	public d_Class next_shape() throws asException
	{
		try
		{
			session().lockMonitor();
			// Zero means this is the newest shape.
			long connId = connection().d_Class_next_shape(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			return (d_Class) pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns the previous shape of the class.
	 * 
	 * @return previous shape of the class or null if no previous shape is defined.
	 */
	public d_Class previous_shape() throws asException
	{
		try
		{
			session().lockMonitor();
			// Zero means this is the first shape.
			long connId = connection().d_Class_previous_shape(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			return (d_Class) pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns a d_Class for the latest version of the class.
	 * 
	 * @return d_Class for the latest version of the class, or null if there is none.
	 */
	public d_Class latest_version() throws asException
	{
		try
		{
			session().lockMonitor();
			// The result is cast to d_Class, so the id must map to a class description.
			long connId = connection().d_Class_latest_version(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			return (d_Class) pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	// Introspection.

	/**
	 * Returns a Class_Position object that specifies the named member's position in the
	 * class.
	 * 
	 * @param name
	 *            The name of the member for which to get the Class_Position.
	 * @return Class_Position of the member, or null if there is none.
	 */
	public Class_Position position_in_class(String name)
	{
		// Unlike the resolve methods, this runs without the session monitor and builds a new
		// wrapper on each call.
		long connId = connection().d_Class_position_in_class(connectionId(), name);
		if (connId == 0)
		{
			return null;
		}
		Class_Position_persistor cpP;
		Class_Position cpT;
		// The wrapper is new on every call, so two calls for the same name return distinct
		// objects.
		cpP = new Class_Position_persistor(session(), connId);
		cpT = new Class_Position(cpP);
		cpP.setTarget(cpT);
		return cpT;
	}

	/**
	 * Returns the position of the specified attribute in the class.
	 * 
	 * @param attr
	 *            persistor of the attribute for which to get the Class_Position.
	 * @return Class_Position of the attribute, or null if there is none.
	 */
	public Class_Position position_in_class(d_Attribute_persistor attr)
	{
		// Only the attribute's native handle is passed, so attr must not be null.
		long connId = connection().d_Class_position_in_class(connectionId(), attr.connectionId());
		if (connId == 0)
		{
			return null;
		}
		Class_Position_persistor cpP;
		Class_Position cpT;
		cpP = new Class_Position_persistor(session(), connId);
		cpT = new Class_Position(cpP);
		cpP.setTarget(cpT);
		return cpT;
	}

	/**
	 * Returns the Namespace that contains the class.
	 * 
	 * @return Namespace that contains the class, or null if there is none.
	 */
	public Namespace defined_in_namespace() throws asException
	{
		try
		{
			// Locked for the id lookup; zero means the class is in no namespace, and null is
			// returned.
			session().lockMonitor();
			long connId = connection().d_Class_defined_in_namespace(connectionId());
			if (connId == 0)
			{
				return null;
			}
			d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
			// The cast assumes the id maps to a Namespace.
			return (Namespace) pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Returns the name of the namespace that contains the class.
	 * 
	 * @return name of the namespace that contains the class.
	 */
	public String namespace_name() throws asException
	{
		return connection().d_Class_namespace_name(connectionId());
	}

	/**
	 * Returns the name of the class without any qualifiers.
	 * 
	 * @return The raw name of the class.
	 */
	public String raw_class_name() throws asException
	{
		return connection().d_Class_raw_class_name(connectionId());
	}

	/**
	 * Specifies whether instances of the class can be persistent.
	 * 
	 * @return True if the class is persistent-capable; false otherwise.
	 */
	public boolean persistent_capable()
	{
		return connection().d_Class_persistent_capable(connectionId());
	}

	/**
	 * Specifies whether the class has extent support.
	 * 
	 * @return True if the class has extent support; false otherwise.
	 */
	public boolean has_extent()
	{
		return connection().d_Class_has_extent(connectionId());
	}

	/**
	 * @return True -- class was created internally by Objectivity/DB.
	 */
	public boolean is_internal()
	{
		return connection().d_Class_is_internal(connectionId());
	}

	/**
	 * @return True -- class has been deleted.
	 */
	public boolean is_deleted()
	{
		return connection().d_Class_is_deleted(connectionId());
	}

	/**
	 * Specifies whether the class has the specified class as a base_class.
	 * 
	 * @param base_class_name
	 * @return true if base_class_name is a base of the class. False otherwise.
	 */
	public boolean has_base_class(String base_class_name)
	{
		return connection().d_Class_has_base_class(connectionId(), base_class_name);
	}

	/**
	 * Determines whether the class has a public table in the catalog.
	 * 
	 * @return true if the class has a public table in the catalog.
	 */
	public boolean has_public_table()
	{
		return connection().d_Class_has_public_table(connectionId());
	}

	/**
	 * Returns whether root descent is enabled for the class.
	 * 
	 * @return true if root descent is enabled; false otherwise.
	 */
	public boolean root_descent_is_enabled()
	{
		return connection().d_Class_root_descent_is_enabled(connectionId());
	}

	/**
	 * Returns the number of attributes of the class.
	 * 
	 * @return number of the class's attributes.
	 */
	public int number_of_attributes()
	{
		return connection().d_Class_number_of_attributes(connectionId());
	}

	/**
	 * Returns the version number of the class.
	 */
	public int version_number()
	{
		return connection().d_Class_version_number(connectionId());
	}

	/**
	 * Returns the shape number of the class.
	 */
	public long shape_number()
	{
		return connection().d_Class_shape_number(connectionId());
	}

	// Convenience methods.

	/**
	 * Disables root descent for the class.
	 */
	public void disable_root_descent()
	{
		connection().d_Class_disable_root_descent(connectionId());
	}

	/**
	 * Enables root descent for the class.
	 */
	public void enable_root_descent()
	{
		connection().d_Class_enable_root_descent(connectionId());
	}

	/**
	 * ADVANCED. Returns the ooId for the static portion of the class definition.
	 * 
	 * @return The ooId filled in for the class.
	 */
	public ooId get_static_ooId()
	{
		// Filled in place by the native call, then returned to the caller.
		ooId oid = new ooId();
		// Binds this persistor to the calling thread's session for the transaction below;
		// restoreSessionThreadRelationships undoes that afterwards.
		this.setRequestingSession(com.dorvevik.db.app.Session.getCurrent().persistor());
		try
		{
			session().lockMonitor();
			// Automatically joins and starts a TX if necessary.
			session().join();
			// Join and begin run inside the monitor so that no other thread can interleave
			// transaction state.
			session().begin();
			connection().d_Class_get_static_ooId(connectionId(), oid);
			// Committed here, so the read always runs in its own short transaction.
			session().commit();
		}
		finally
		{
			session().unlockMonitor();
		}
		// This is skipped if an exception escapes, since it is outside the finally block.
		this.restoreSessionThreadRelationships();
		return oid;
	}

	/**
	 * ADVANCED. Sets the ooId for the static portion of the class definition. A null oid is
	 * stored as a zero ooId.
	 * 
	 * @param oid
	 *            The object ID to associate with the class.
	 * @exception ObjyRuntimeException
	 *                if the ooId could not be set.
	 */
	public void set_static_ooId(com.dorvevik.db.app.ooId oid)
	{
		// Uses the calling thread's session, which must exist, or getCurrent cannot supply a
		// persistor.
		this.setRequestingSession(com.dorvevik.db.app.Session.getCurrent().persistor());
		try
		{
			session().lockMonitor();
			// Automatically joins and starts a TX if necessary.
			session().join();
			session().begin();
			if (oid == null)
			{
				// A null oid becomes the all-zero ooId, so null is a valid argument.
				oid = new ooId(0, 0, 0, 0, 0);
			}
			// The cast requires the argument to be a com.dorvevik.pm.ooId at run time; otherwise it
			// throws ClassCastException.
			int stat = connection().d_Class_set_static_ooId(connectionId(), (ooId) oid);
			// Only a status of 1 commits; any other value aborts and throws.
			if (stat == 1)
			{
				session().commit();
			}
			else
			{
				// Aborted before throwing, so a failed set leaves no open transaction.
				session().abort();
				throw new ObjyRuntimeException("d_Class.set_static_ooId() failed.");
			}
		}
		finally
		{
			session().unlockMonitor();
		}
		// Skipped when the exception above is thrown, because the call is outside the finally
		// block.
		this.restoreSessionThreadRelationships();
	}

}
