/*
 * Wraps a native method-member descriptor of an owning class reference, either created natively or
 * attached to an existing id. Only methodType reads from the handle. compare always reports one
 * unsupported-type reason and isConvertAllowed always throws, so method members are never matched
 * to Java fields.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.MemberComparison;

import java.lang.reflect.Field;

/**
 * OtiMethodDesc class
 */
public class OtiMethodDesc extends OtiAbstractMember
{
	public OtiMethodDesc(OtiClassRef _owner 	)
	{
		owner(_owner);
		
		session(_owner.session());
	}

	public OtiMethodDesc(OtiClassRef _owner , long _connectionId 	)
	{
		 this(_owner );
		connectionId(_connectionId);
	}

	public OtiMethodDesc (
		OtiClassRef owner,
		String memberName,
		int methodType,
		int visibility,
		long id,
		boolean internal)
	{
		this(owner);
		// Passes itself to the native create and keeps the returned id, after the chained
		// constructor has set owner and session.
		connectionId(connection().OtiMethodDesc_create(this,memberName,
		 methodType,  visibility,  id,  internal  ));

	}
    
    public int methodType()
    {
        return connection().OtiMethodDesc_methodType(connectionId());	
    }
    
    /**
     * close method.
     */
    @Override
    public void close() {

        // No invalid-id check comes before the native close here, unlike the embedded descriptor.
        connection().OtiMethodDesc_close(this.connectionId());
        this.invalidateConnectionId( );
    }
    
    /**
     * compare method; method members are always reported as unsupported.
     * @param fld  the member to compare
     * @return the result of the comparison
     */
    @Override
    public MemberComparison compare(Field fld) 
    {
        // Builds and returns a fresh MemberComparison instead of filling one supplied by the
        // caller, always with the same single reason.
        MemberComparison result = new MemberComparison();
        result.addReason((byte) 1, "Java language binding does not support member type: 'OtiMethodDesc'");        
        return result;
    }

    @Override
    public boolean isConvertAllowed(Field fld) 
    {
        throw new ObjyRuntimeException("not valid for this object");
    }
}
