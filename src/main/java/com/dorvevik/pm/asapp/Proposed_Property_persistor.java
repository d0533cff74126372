/*
 * Abstract base for proposed property wrappers, where each method passes the handle from
 * connectionId() to the native connection. Getters return native values as they come. rename and
 * change_access treat a status of 0 as failure and throw ObjyRuntimeException. defined_in_class
 * maps the owning class handle back to the session's shared wrapper under the session monitor, and
 * returns null for handle 0.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public abstract class Proposed_Property_persistor
	extends d_Meta_Object_persistor
{

	public
	Proposed_Property_persistor( SessionPersistor sp, long connId )
	{
		super( sp, connId );
	}

	public int
	access_kind( )
	{
		return connection().Proposed_Property_access_kind( connectionId() );
	}
	   
	/**
	 * The type checks in this group are each answered by a separate native call; nothing here
	 * makes them exclusive or ties them to one another.
	 */
	public boolean
	is_basic_type( )
	{
		return connection().Proposed_Property_is_basic_type( connectionId() );
	}

	public boolean
	is_relationship_type( )
	{
		return connection().Proposed_Property_is_relationship_type( connectionId() );
	}

	public boolean
	is_ref_type( )
	{
		return connection().Proposed_Property_is_ref_type( connectionId() );
	}

	public boolean
	is_embedded_class_type( )
	{
		return connection().Proposed_Property_is_embedded_class_type( connectionId() );
	}

	public boolean
	is_varray_type( )
	{
		return connection().Proposed_Property_is_varray_type( connectionId() );
	}

	public boolean
	is_varray_basic_type( )
	{
		return connection().Proposed_Property_is_varray_basic_type( connectionId() );
	}

	public boolean
	is_varray_embedded_class_type( )
	{
		return connection().Proposed_Property_is_varray_embedded_class_type( connectionId() );
	}

	public boolean
	is_varray_ref_type( )
	{
		return connection().Proposed_Property_is_varray_ref_type( connectionId() );
	}

	public long
	array_size( )
	{
		return connection().Proposed_Property_array_size( connectionId() );
	}

	public String
	previous_name( )
	{
		return connection().Proposed_Property_previous_name( connectionId() );
	}

	/**
	 * A status of 0 throws ObjyRuntimeException; any other value is success.
	 */
	public void
	rename( String	newName )
	{
		int	stat;

		stat = connection().Proposed_Property_rename( connectionId(), newName );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Property.rename() failed.");
	}

	public void
	change_access( int	newAccess )
	{
		int	stat;

		stat = connection().Proposed_Property_change_access( connectionId(), newAccess );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Property.change_access() failed.");
	}

	/**
	 * The monitor is held over the lookup and wrapper fetch, and the finally block releases it on
	 * the null return too.
	 */
	public Proposed_Class
	defined_in_class( )
		throws asException
	{
		try
		{
			session().lockMonitor();
			
			long connId = connection().Proposed_Property_defined_in_class( connectionId() );

			if( connId == 0 )
				return null;

			d_Meta_Object_persistor	pers;
			pers = session().provide_d_Meta_Object( connId );
			return (Proposed_Class)pers.getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public int
	position( )
	{
		return connection().Proposed_Property_position( connectionId() );
	}

	/**
	 * Identity by native handle. This overloads Object.equals rather than overriding it.
	 */
	public boolean
	equals( Proposed_Property_persistor	other )
	{
		return( connectionId() == other.connectionId() );
	}
}
