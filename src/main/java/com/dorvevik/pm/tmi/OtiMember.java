package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;

import java.lang.reflect.Field;

/**
 * OtiMember class
 */
public class OtiMember extends OtiAbstractMember
{
	/**
	 * The no-argument constructor leaves the owner, session and connection id unset.
	 */
	public OtiMember()
	{}

	/**
	 * The connection id is supplied by the caller; this constructor creates nothing on the
	 * connection.
	 */
	public OtiMember( OtiClassRef _owner , long _connectionId) 
	{
		owner( _owner) ;
		session(_owner.session());

		this.connectionId( _connectionId) ;
	}

	/**
	 * Not supported for general members.
	 * @param fld the member to check
	 * @exception com.dorvevik.db.ObjyRuntimeException always
	 */
	@Override
	public boolean isConvertAllowed(Field fld) {
	  // Always throws, whatever field is passed.
	  throw new ObjyRuntimeException(
		"not valid for this object");
	}
}
