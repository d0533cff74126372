/*
 * Abstract base for proposed collection attribute wrappers; it adds kind(), an int read from the
 * native object by its handle.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public abstract class Proposed_Collection_Attribute_persistor
	extends Proposed_Attribute_persistor
{
	
	public
	Proposed_Collection_Attribute_persistor( SessionPersistor sp, long connId )
	{
		super( sp, connId );
	}
	
	public int
	kind( )
	{
	    return connection().Proposed_Collection_Attribute_kind( connectionId() );
	}
}
