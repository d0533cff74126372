/*
 * Wraps a native proposed reference attribute. It reads the referenced class name and the short
 * flag from the connection, and change_short reports a native status of 0 as ObjyRuntimeException.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

public class Proposed_Ref_Attribute_persistor
	extends Proposed_Attribute_persistor
{

	public
	Proposed_Ref_Attribute_persistor( SessionPersistor sp, long connId )
	{
		super( sp, connId );
	}

	public String
	referenced_class_name()
	{
		return connection().Proposed_Ref_Attribute_referenced_class_name( connectionId() );
	}

	public boolean
	is_short()
	{
		return connection().Proposed_Ref_Attribute_is_short( connectionId() );
	}

	public void
	change_short( boolean	newIsShort )
	{
		int	stat;

		stat = connection().Proposed_Ref_Attribute_change_short( connectionId(), newIsShort );

		if( stat == 0 )
			throw new ObjyRuntimeException("Proposed_Ref_Attribute.change_short() failed.");
	}
}
