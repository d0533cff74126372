/*
 * Describes a variable-array member whose elements are a schema class given by number. Comparison
 * never inspects the Java field: only the two object-id element classes are accepted. Conversion
 * is refused for every field.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.sm.MemberComparison;

import java.lang.reflect.Field;

//------------------------------------------------------------------------------
public class OtiVArrayStructDesc extends OtiVArrayDesc {

	// constructors
	public OtiVArrayStructDesc(OtiClassRef _owner) {
		super();
		owner(_owner);
		session(_owner.session());
	}

	public OtiVArrayStructDesc(OtiClassRef _owner, long _connectionId) {
		this(_owner); // constructor "chaining"
		connectionId(_connectionId);
	}

	public OtiVArrayStructDesc(OtiClassRef _owner,
							   String name,
							   long elementClass,
							   long elementArraySize,
							   boolean isLVArray,
							   long varrayArraySize,
							   int visibility,
							   long id,
							   boolean internal) {
		this(_owner); // constructor "chaining"
		connectionId(connection().OtiVArrayStructDesc_create( this,
				name,
				elementClass,
				elementArraySize,
				isLVArray,
				varrayArraySize,
				visibility,
				id,
				internal));
	}

	// properties
	public long elementClass() { return connection().OtiVArrayStructDesc_elementClass(connectionId()); }

	// methods

	@Override
	public void close()
	{
        connection().OtiVArrayStructDesc_close(connectionId());
		invalidateConnectionId();
	}

	@Override
	public void compare(Field fld, MemberComparison result) {
		//  the object id element classes are always accepted
		if (elementClass() == ooPM.oocIdTypeN) {return;}
		if (elementClass() == ooPM.oocShortIdTypeN) { return;}

		// Any other element class, for example a user struct class, always records a reason of
		// kind 1.
		result.addReason((byte) 1, "Member element type does not match");
    } // end compare


	@Override
	public boolean isConvertAllowed(Field fld) {
		// Returns false for every field, whatever its name or type.
		return false;
	} // end isConvertAllowed

}
