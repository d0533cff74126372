/*
 * Describes a one-way association member of a schema class, backed by a native descriptor reached
 * through the owning class reference's session connection.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.app.Relationship;

//------------------------------------------------------------------------------
public class OtiUniAssocDesc extends OtiAssocDesc {

	// constructors
	public OtiUniAssocDesc( OtiClassRef _owner) {
		super();
		owner(_owner);
		session( _owner.session() );
	}

	public OtiUniAssocDesc( OtiClassRef _owner,
	                        long _connectionId) {
		this(_owner); // constructor "chaining"
		connectionId(_connectionId);
	}

	public OtiUniAssocDesc( OtiClassRef _owner,
							String memberName,
							long assocNumber,
							long otherClass,
							boolean toMany,
							boolean otherToMany,
							byte inlineMode,
							byte copyMode,
							byte versioning,
							byte propagation,
							byte inhibit,
							int visibility,
							long id,
							boolean internal) {
		this(_owner); // constructor "chaining"
		connectionId(connection().OtiUniAssocDesc_create( this,
				memberName,
				assocNumber,
				otherClass,
				toMany,
				inlineMode,
				copyMode,
				versioning,
				propagation,
				inhibit,
				visibility,
				id,
				internal));
	}

	// methods
	@Override
	public void close()  {
        connection().OtiUniAssocDesc_close(connectionId());
		invalidateConnectionId();
	}

    /**
     * Always false, which sets this descriptor apart from bidirectional association descriptors.
     */
    @Override
    public boolean isBidirectional() {        return false;    }

	/**
	 * Returns true whatever the two relationship descriptions contain, so a schema-to-code pairing
	 * is never rejected on this side.
	 */
	@Override
	public boolean isConvertAllowed(Relationship relInfo, Relationship otherRelInfo) {
		// A unidirectional relationship on one side is sufficient to make a compatible relationship.

		return true;

	} // end isConvertAllowed

}
