/*
 * Wraps one native proposed class, held by the long handle from connectionId(), and forwards every
 * call with that handle to the native connection() layer. A native result of handle 0 becomes
 * null. A status of 0 becomes an unchecked ObjyRuntimeException, and any other status counts as
 * success. Lookups that return module, property or base-class objects run under the session
 * monitor and get the session's shared wrapper through provide_d_Meta_Object. Iterators and class
 * positions instead get a new persistor and target pair on each call, joined by setTarget.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Position;
import com.dorvevik.as.app.Proposed_Base_Class;
import com.dorvevik.as.app.Proposed_Property;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.proposed_base_class_Iterator;
import com.dorvevik.as.app.proposed_property_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

public final class Proposed_Class_persistor
	extends d_Meta_Object_persistor
{
    
	/**
	 * Holds the object given to the three-argument constructor; the constructor that takes a
	 * session and handle leaves it null.
	 */
	private Object target;
    
    /**
     * Wraps a native proposed class that already exists, given its session and handle.
     */
    public
	Proposed_Class_persistor( SessionPersistor sp, long connId )
	{
		super( sp, connId );
	}

	public
	Proposed_Class_persistor( Object			_target,
							  String			name,
							  long				tnum )
	{
		// The session and handle are not known yet, so null and 0 are passed up and filled in by
		// the two calls below.
		super( null, 0 );

		target = _target;

		// Set session associated with any newly created Proposed_Class persistor object.
		SessionPersistor sp = (SessionPersistor)Access.session_getCurrent().persistor();
		session( sp );

		// Creates the native object from name and tnum and stores its handle, replacing the 0
		// given to super.
		connectionId( connection().Proposed_Class_create( name, tnum ) );
	}

	/**
	 * Returns null when the native call gives handle 0. Otherwise each call builds a fresh
	 * iterator over the base classes, so two calls never share a cursor.
	 */
	public Iterator
	base_class_list_begin( )
		throws asException
	{
		long connId = connection().Proposed_Class_base_class_list_begin( connectionId() );

		if( connId == 0 )
			return null;

		proposed_base_class_Iterator_persistor	iterP;
		proposed_base_class_Iterator			iterT;

		iterP = new proposed_base_class_Iterator_persistor( session(), connId );
		iterT = new proposed_base_class_Iterator( iterP );

		// Links the persistor back to the target it drives; the target already holds the persistor
		// from its constructor.
		iterP.setTarget( iterT );

		return iterT;
	}

	/**
	 * Uses the same pattern as base_class_list_begin, but iterates the properties this class
	 * defines; null when the native handle is 0.
	 */
	public Iterator
	defines_property_begin( )
		throws asException
	{
		long connId = connection().Proposed_Class_defines_property_begin( connectionId() );

		if( connId == 0 )
			return null;

		proposed_property_Iterator_persistor	iterP;
		proposed_property_Iterator				iterT;

		iterP = new proposed_property_Iterator_persistor( session(), connId );
		iterT = new proposed_property_Iterator( iterP );

		iterP.setTarget( iterT );

		return iterT;
	}

	/**
	 * The monitor is held across both the native lookup and provide_d_Meta_Object. The finally
	 * block releases it on every exit, including the null return and any exception.
	 */
	public d_Module
	proposed_in_module( )
		throws asException
	{
		try
		{
			session().lockMonitor();
			
			long connId = connection().Proposed_Class_proposed_in_module( connectionId() );

			if( connId == 0 )
				return null;

			d_Meta_Object_persistor	pers;
			pers = session().provide_d_Meta_Object( connId );
			// The shared wrapper's target is cast to d_Module; a target of any other type throws
			// ClassCastException here.
			return (d_Module)pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Reads the name straight from the native object, with no caching, so a later rename shows up
	 * on the next call.
	 */
	public String
	previous_name( )
		throws asException
	{
		return connection().Proposed_Class_previous_name( connectionId() );
	}

    public String
	namespace_name( )
		throws asException
	{
		return connection().Proposed_Class_namespace_name( connectionId() );
	}

	public String
	previous_namespace_name( )
		throws asException
	{
		return connection().Proposed_Class_previous_namespace_name( connectionId() );
	}

	/**
	 * Looks up a property of this class by name under the monitor, and returns null when the
	 * native call finds no match (handle 0).
	 */
	public Proposed_Property
	resolve_property( String	name )
		throws asException
	{
		try
		{
			session().lockMonitor();
			
			long connId = connection().Proposed_Class_resolve_property( connectionId(), name );

			if( connId == 0 )
				return null;

			d_Meta_Object_persistor	pers;
			pers = session().provide_d_Meta_Object( connId );
			return (Proposed_Property)pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Works like resolve_property, but the match is on both name and namespace and the result is
	 * cast to Proposed_Base_Class.
	 */
	public Proposed_Base_Class
	resolve_base_class( String	name, 
						String	namespace )
		throws asException
	{
		try
		{
			session().lockMonitor();
			
			long connId = connection().Proposed_Class_resolve_base_class( connectionId(), name, namespace );

			if( connId == 0 )
				return null;

			d_Meta_Object_persistor	pers;
			pers = session().provide_d_Meta_Object( connId );
			return (Proposed_Base_Class)pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * This count and the next two values are read fresh from the native object on every call.
	 */
	public int
	number_of_attribute_positions( )
		throws asException
	{
		return connection().Proposed_Class_number_of_attribute_positions( connectionId() );
	}

	public int
	number_of_base_classes( )
		throws asException
	{
		return connection().Proposed_Class_number_of_base_classes( connectionId() );
	}

	public long
	specified_shape_number( )
		throws asException
	{
		return connection().Proposed_Class_specified_shape_number( connectionId() );
	}

	/**
	 * The native layer reports the flag as an int. Any nonzero value counts as true, so 1 and -1
	 * both give true and only 0 gives false.
	 */
	public boolean
	has_added_virtual_table( )
		throws asException
	{
		int	boolAsInt = connection().Proposed_Class_has_added_virtual_table( connectionId() );

		if( boolAsInt == 0 )
			return false;
		else
			return true;
	}

	/**
	 * The native call already returns a boolean, so no conversion or status check is needed.
	 */
	public boolean
	is_deleted( )
	{
		return connection().Proposed_Class_is_deleted( connectionId() );
	}

	/**
	 * Status 0 means the native delete failed. It is reported as an unchecked
	 * ObjyRuntimeException, not as asException.
	 */
	public void
	delete_class( )
	{
		int	stat;

		stat = connection().Proposed_Class_delete_class( connectionId() );

		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.delete_class() failed." );
	}

	/**
	 * Adds a basic attribute with no default value. Position, visibility, array size and base type
	 * go to the native call unchanged.
	 */
	public void
	add_basic_attribute( int						position,
						 int						visibility,
						 String						name,
						 long						arraySize,
						 int						baseType )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_basic_attribute( connectionId(),
																position,
																visibility,
																name,
																arraySize, 
																baseType );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_basic_attribute() failed." );
	}

	/**
	 * Java picks between this overload and the long one by the static type of the last argument.
	 * For example, 2.5 selects this one, while an int literal such as 5 selects the long overload,
	 * because long is the more specific widening.
	 */
	public void
	add_basic_attribute(int position,
			int visibility,
			String name,
			long arraySize,
			int baseType,
			double defaultVal)
    throws asException
    {
	int stat;

	stat = connection().Proposed_Class_add_basic_attribute(connectionId(),
		position,
		visibility,
		name,
		arraySize,
		baseType,
		defaultVal);
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_basic_attribute() failed.");
    }

	/**
	 * Works like the double overload, but with a long default value.
	 */
	public void
	add_basic_attribute(int position,
			int visibility,
			String name,
			long arraySize,
			int baseType,
			long defaultVal)
    throws asException
    {
	int stat;

	stat = connection().Proposed_Class_add_basic_attribute(connectionId(),
		position,
		visibility,
		name,
		arraySize,
		baseType,
		defaultVal);
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_basic_attribute() failed.");
    }

	/**
	 * Takes the default as a Numeric_Value_persistor and passes it straight to the native call,
	 * and there is no baseType argument here.
	 */
	public void
	add_basic_attribute(int position,
									int visibility,
									String name,
									long arraySize,
									Numeric_Value_persistor default_nv)
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_basic_attribute(connectionId(),
				position,
				visibility,
				name,
				arraySize, 
				default_nv);
		
		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Class.add_basic_attribute() failed.");
	}

	/**
	 * Unlike the attribute adders, this declares no asException, but a status of 0 still throws
	 * the unchecked ObjyRuntimeException.
	 */
	public void
	add_base_class( int					position, 
					int					visibility, 
					String				name,
					String				namespace)
	{
		int	stat;

		stat = connection().Proposed_Class_add_base_class( connectionId(), position, visibility, name, namespace );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Class.add_base_class() failed.");
	}

	/**
	 * Only the new name is qualified by namespace here; the overload below also takes the previous
	 * namespace, for base classes that are not unique by name alone.
	 */
	public void
	change_base_class( String				previousName,
					   String				name,
					   String				namespace )
	{
		int	stat;

		stat = connection().Proposed_Class_change_base_class( connectionId(), previousName, name, namespace );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Class.change_base_class() failed.");
	}
	
	public void
	change_base_class( String				previousName, 
					   String				previousNamespace,
					   String				name,
					   String				namespace )
	{
		int	stat;

		stat = connection().Proposed_Class_change_base_class( connectionId(), 
															  previousName, previousNamespace,
															  name, namespace );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Class.change_base_class() failed.");
	}
	
	/**
	 * Moves the named base class to newPos. Failure is reported only through the native status of
	 * 0.
	 */
	public void
	move_base_class( String				name,
					 int				newPos,
					 String				namespace )
	{
		int	stat;

		stat = connection().Proposed_Class_move_base_class( connectionId(), name, newPos, namespace );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Class.move_base_class() failed.");
	}


	/**
	 * Names the embedded class without a namespace. The next overload adds one.
	 */
	public void
	add_embedded_class_attribute( int						position,
								  int						visibility,
								  String					name,
 								  long						arraySize,
								  String					otherClassName )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_embedded_class_attribute( connectionId(),
																		 position,
																		 visibility,
																		 name,
																		 arraySize, 
																		 otherClassName );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_embedded_class_attribute() failed." );
	}

	/**
	 * Works the same way, with the embedded class also qualified by namespace.
	 */
	public void
	add_embedded_class_attribute(int position, int visibility, String name, long arraySize,
			String embeddedClassName, String namespace)
    throws asException
    {
	int stat;
	stat = connection().Proposed_Class_add_embedded_class_attribute(connectionId(), position, visibility, 
		name, arraySize, embeddedClassName, namespace );
	
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_embedded_class_attribute() failed.");
    }

	/**
	 * Flags and the copy, versioning and propagation modes go to the native layer as raw values
	 * with no Java-side checks.
	 */
	public void
	add_unidirectional_relationship( int		position,
									 int		visibility,
									 String		name,
									 String		otherClassName,
									 boolean	isInline,
									 boolean	isShort,
									 boolean	isToMany,
									 int		copyMode,
									 int		versioning,
									 int		propagation,
									 long		specifiedAssocNum )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_unidirectional_relationship( connectionId(),
																			position,
																			visibility,
																			name,
																			otherClassName, 
																			isInline,
																			isShort,
																			isToMany,
																			copyMode,
																			versioning,
																			propagation,
																			specifiedAssocNum );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_unidirectional_relationship() failed." );
	}

	/**
	 * Like the previous overload, with the destination class also qualified by namespace.
	 */
	public void
	add_unidirectional_relationship(int position, int visibility, String name,
			String destinationClassName, String namespace,
			boolean isInline, boolean isShort, boolean isToMany, int copyMode,
			int versioning, int propagation, long specifiedAssocNum)
    throws asException
    {
	int stat;
	stat = connection().Proposed_Class_add_unidirectional_relationship(
		connectionId(), position, visibility, name, destinationClassName, 
		namespace, isInline, isShort, isToMany, copyMode, versioning, 
		propagation, specifiedAssocNum);
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_unidirectional_relationship() failed.");
    }

	/**
	 * Defines both ends at once: inverseName and inverseIsToMany describe the end on
	 * otherClassName.
	 */
	public void
	add_bidirectional_relationship( int			position,
									int			visibility,
									String		name,
									String		otherClassName,
									boolean		isInline,
									boolean		isShort,
									boolean		isToMany,
									int			copyMode,
									int			versioning,
									int			propagation,
									String		inverseName,
									boolean		inverseIsToMany,
									long		specifiedAssocNum )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_bidirectional_relationship( connectionId(),
																		   position,
																		   visibility,
																		   name,
																		   otherClassName, 
																		   isInline,
																		   isShort,
																		   isToMany,
																		   copyMode,
																		   versioning,
																		   propagation,
																		   inverseName,
																		   inverseIsToMany,
																		   specifiedAssocNum );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_bidirectional_relationship() failed." );
	}

	/**
	 * Namespace-qualified form of add_bidirectional_relationship.
	 */
	public void
	add_bidirectional_relationship(int position, int visibility, String name,
			String destinationClassName, String namespace,
			boolean isInline, boolean isShort, boolean isToMany, int copyMode,
			int versioning, int propagation, String inverseName,
			boolean inverseIsToMany, long specifiedAssocNum)
    throws asException
    {
	int stat;

	stat = connection().Proposed_Class_add_bidirectional_relationship(
		connectionId(), position, visibility, name, destinationClassName, 
		namespace, isInline, isShort, isToMany, copyMode, versioning, 
		propagation, inverseName, inverseIsToMany, specifiedAssocNum);
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_bidirectional_relationship() failed.");
    }

	
	/**
	 * isShort is passed with the reference target to choose the native reference form.
	 */
	public void
	add_ref_attribute( int						position,
					   int						visibility,
					   String					name,
 					   long						arraySize,
					   String					referencedClassName,
					   boolean					isShort )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_ref_attribute( connectionId(),

															  position,
															  visibility,
															  name,
															  arraySize, 
															  referencedClassName,
															  isShort );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_ref_attribute() failed." );
	}

	/**
	 * Like the previous overload, with the referenced class also qualified by namespace.
	 */
	public void
	add_ref_attribute(int position, int visibility, String name, long arraySize, 
		    String referencedClassName, String namespace, boolean isShort)
    throws asException
    {
	int stat;

	stat = connection().Proposed_Class_add_ref_attribute(connectionId(),

		position, visibility, name, arraySize, referencedClassName, 
		namespace, isShort);
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_ref_attribute() failed.");
    }


	/**
	 * Moves the named property to newPos. A status of 0, such as for an unknown name, throws.
	 */
	public void
	move_property( String					attName,
			   	   int					    newPos )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_move_property( connectionId(),
														  attName,
														  newPos );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.move_property() failed." );
	}

	/**
	 * The five add_varray_attribute overloads differ only by the trailing parameter types. An int
	 * elementType picks a basic element, one String picks an embedded class, and a boolean with a
	 * String picks a reference. Adding a namespace String selects the namespace-qualified forms.
	 */
	public void
	add_varray_attribute( int						position,
						  int						visibility,
						  String					name,
						  long						arraySize,
						  int						elementType )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_varray_attribute( connectionId(),

							  position,
							  visibility,
							  name,
							  arraySize,
							  elementType );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
	}

	/**
	 * Java chooses this overload over the two-String embedded form below by argument count alone.
	 */
	public void
	add_varray_attribute( int						position,
						  int						visibility,
						  String					name,
						  long						arraySize,
						  String					embedded_class_tag )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_varray_attribute( connectionId(),

							  position,
							  visibility,
							  name,
							  arraySize,
							  embedded_class_tag );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
	}

	/**
	 * The boolean comes before the class name, which is how Java tells this overload apart from
	 * the one-String embedded form.
	 */
	public void
	add_varray_attribute( int						position,
						  int						visibility,
						  String					name,
						  long						arraySize,
						  boolean					isShort,
						  String					referencedClassName )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_varray_attribute( connectionId(),

							  position,
							  visibility,
							  name,
							  arraySize,
							  isShort,
							  referencedClassName );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
	}

	public void
	add_varray_attribute(int position, int visibility, String name, 
		    long arraySize, boolean isShort, String referencedClassName, 
		    String namespace)
    throws asException
    {
	int stat;
	stat = connection().Proposed_Class_add_varray_attribute(connectionId(),

		position, visibility, name, arraySize, isShort, 
		referencedClassName, namespace);
	
	if (stat == 0)
	    throw new ObjyRuntimeException("Proposed_Class.add_varray_attribute() failed.");
    }

	public void
	add_varray_attribute( int						position,
						  int						visibility,
						  String					name,
						  long						arraySize,
						  String					embeddedClassName,
						  String					namespace)
		throws asException
	{
		int	stat;
		stat = connection().Proposed_Class_add_varray_attribute( connectionId(),

							  position,
							  visibility,
							  name,
							  arraySize,
							  embeddedClassName,
							  namespace );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
	}

	/**
	 * Two wrappers are equal when they hold the same native handle. This overloads Object.equals
	 * rather than overriding it, so collections that call equals(Object) do not use it. A null
	 * other throws NullPointerException.
	 */
	public boolean
	equals( Proposed_Class_persistor other )
	{
		return( connectionId() == other.connectionId() );
	}

	public boolean
	persistent_capable( )
	{
		return connection().Proposed_Class_persistent_capable( connectionId() );
	}

    /**
     * Unlike the resolve methods, this takes no monitor lock and does not use
     * provide_d_Meta_Object. Each call returns a new Class_Position, or null for handle 0.
     */
    public Class_Position
	position_in_class(String name)
	{
		Class_Position_persistor classPosP;
		Class_Position classPosT;
		long connId;

		connId = connection().Proposed_Class_position_in_class(connectionId(), name);
		if (connId == 0)
			return null;
		else {
			classPosP = new Class_Position_persistor(session(), connId);
			classPosT = new Class_Position(classPosP);
			classPosP.setTarget(classPosT);
			return classPosT;
		}
	}

	/**
	 * Only the handle of newPropertyP crosses to the native layer. A null newPropertyP throws
	 * NullPointerException before the native call is made.
	 */
	public void
	add_property( int						position,
				  int						visibility,
				  d_Property_persistor		newPropertyP )
		throws asException
	{
		int	stat;

		stat = connection().Proposed_Class_add_property( connectionId(),
														 position,
														 visibility,
														 newPropertyP.connectionId() );
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_property() failed." );
	}

	public void
	delete_property( String name )
		throws asException
	{
		int stat = connection().Proposed_Class_delete_property( connectionId(), name );
		
		if( stat == 0 )
		{
			throw new ObjyRuntimeException( "Proposed_Class.delete_property() failed." );
		}
	}

	/**
	 * Matches the base class by name alone. The overload below also takes a namespace.
	 */
	public void
	delete_base_class( String baseClassName )
		throws asException
	{
		int stat = connection().Proposed_Class_delete_base_class( connectionId(), baseClassName );
		
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.delete_base_class() failed." );
	}

	public void
	delete_base_class( String baseClassName, String namespace )
		throws asException
	{
		int stat = connection().Proposed_Class_delete_base_class( connectionId(), baseClassName, namespace );
		
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.delete_base_class() failed." );
	}

	/**
	 * Renames the class and sets its namespace in one native call, so both change together or the
	 * call throws.
	 */
	public void
	rename( String newName, String namespace )
		throws asException
	{
		int stat = connection().Proposed_Class_rename( connectionId(), newName, namespace );
		
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.rename() failed." );
	}

	public void
	add_public_table( )
		throws asException
	{
		int stat = connection().Proposed_Class_add_public_table( connectionId() );
		
		if( stat == 0 )
			throw new ObjyRuntimeException( "Proposed_Class.add_public_table() failed." );
	}

	/**
	 * No status is read back, so this method raises nothing of its own when the native call fails.
	 */
	public void
	set_language( int language )
	{
		connection().Proposed_Class_set_language( connectionId(), language );
	}
}
