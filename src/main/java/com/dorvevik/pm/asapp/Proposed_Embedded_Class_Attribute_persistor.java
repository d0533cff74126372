/*
 * Wraps a native proposed embedded-class attribute by session and handle, and reads the embedded
 * class name straight from the connection on each call.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class Proposed_Embedded_Class_Attribute_persistor
	extends Proposed_Attribute_persistor
{
	
	public
	Proposed_Embedded_Class_Attribute_persistor( SessionPersistor sp, long connId )
	{
		super( sp, connId );
	}

	public String
	embedded_class_name( )
	{
	    return connection().Proposed_Embedded_Class_Attribute_embedded_class_name( connectionId() );
	}
}
