/*
 * Wraps a native proposed relationship. Getters read the related class, direction, inline and
 * short flags, the modes, the inverse end and the association number straight from the connection
 * on each call. The change_ methods send one new value each and throw ObjyRuntimeException when
 * the native status is 0.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public class Proposed_Relationship_persistor
	extends Proposed_Property_persistor
{

	public
	Proposed_Relationship_persistor( SessionPersistor sp, long connId )
	{
		super( sp, connId );
	}

	public String
	related_class_name( )
	{
		return connection().Proposed_Relationship_related_class_name( connectionId() );
	}

	/**
	 * Overrides the inherited check so it asks through the Proposed_Relationship native call
	 * instead of the Proposed_Property one.
	 */
	public boolean
	is_relationship_type( )
	{
		return connection().Proposed_Relationship_is_relationship_type( connectionId() );
	}

	public boolean
	is_bidirectional( )
	{
		return connection().Proposed_Relationship_is_bidirectional( connectionId() );
	}

	public boolean
	is_inline( )
	{
		return connection().Proposed_Relationship_is_inline( connectionId() );
	}

	public boolean
	is_short( )
	{
		return connection().Proposed_Relationship_is_short( connectionId() );
	}

	public boolean
	is_to_many( )
	{
		return connection().Proposed_Relationship_is_to_many( connectionId() );
	}

	public int
	copy_mode( )
	{
		return connection().Proposed_Relationship_copy_mode( connectionId() );
	}

	public int
	versioning( )
	{
		return connection().Proposed_Relationship_versioning( connectionId() );
	}

	public int
	propagation( )
	{
		return connection().Proposed_Relationship_propagation( connectionId() );
	}

	/**
	 * Describes the other end of the relationship, as set through inverseName when it was added as
	 * bidirectional.
	 */
	public String
	inverse_name( )
	{
		return connection().Proposed_Relationship_inverse_name( connectionId() );
	}

	public boolean
	inverse_is_to_many( )
	{
		return connection().Proposed_Relationship_inverse_is_to_many( connectionId() );
	}

	public long
	specified_assoc_number( )
	{
		return connection().Proposed_Relationship_specified_assoc_number( connectionId() );
	}

	public void
	change_inline( boolean newIsInline )
	{
		int	stat;

		stat = connection().Proposed_Relationship_change_inline( connectionId(), newIsInline );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Relationship.change_inline() failed.");
	}

	public void
	change_short( boolean newIsShort )
	{
		int	stat;

		stat = connection().Proposed_Relationship_change_short( connectionId(), newIsShort );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Relationship.change_short() failed.");
	}

	/**
	 * Mode values are passed to the native layer as given, with no checks here.
	 */
	public void
	change_copy_mode( int newMode )
	{
		int	stat;

		stat = connection().Proposed_Relationship_change_copy_mode( connectionId(), newMode );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Relationship.change_copy_mode() failed.");
	}

	public void
	change_propagation( int newMode )
	{
		int	stat;

		stat = connection().Proposed_Relationship_change_propagation( connectionId(), newMode );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Relationship.change_propagation() failed.");
	}

	public void
	change_versioning( int newMode )
	{
		int	stat;

		stat = connection().Proposed_Relationship_change_versioning( connectionId(), newMode );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Relationship.change_versioning() failed.");
	}
}
