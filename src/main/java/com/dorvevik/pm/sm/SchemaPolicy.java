/*
 * Holds the schema rules that a SchemaManager applies: whether classes may be created or changed,
 * whether field access control is enforced, and whether reporting is verbose. All four are true by
 * default. Setters and most getters lock on the manager object. After setPolicyLocked, every
 * setter throws.
 */
package com.dorvevik.pm.sm;

public final class SchemaPolicy implements com.dorvevik.db.app.SchemaPolicy {

	private SchemaManager manager = null;
	boolean createClassAllowed  = true;
	boolean changeClassAllowed  = true;
	boolean enforceAccessControl  = true;
	boolean verbose  = true;
	/**
	 * Nothing here sets it back to false once it is true.
	 */
	private boolean policyLocked = false;


	SchemaPolicy(
		SchemaManager _manager
	) {
		// manager must be non-null, since every synchronized block locks on it.
		this.manager = _manager;
	}


	public boolean getEnforceAccessControl()
	{
		return this.enforceAccessControl;
	}


	public void setPolicyLocked() {
		// Locking an already locked policy throws, just as any setter does.
		assertNotLocked();
		synchronized (sync())
		{
			policyLocked = true;
		}
	}

	public boolean isPolicyLocked() 	{
		return this.policyLocked;
	}


	public void setCreateClassAllowed(boolean _createClassAllowed)
	{
		assertNotLocked();
		synchronized (sync())
		{
			this.createClassAllowed = _createClassAllowed;
		}
	}

	public boolean isCreateClassAllowed()
	{
		synchronized (sync())
		{
			return this.createClassAllowed;
		}
	}





	public void setChangeClassAllowed(boolean _changeClassAllowed)
	{
		assertNotLocked();
		synchronized (sync())
		{
			this.changeClassAllowed = _changeClassAllowed;
		}
	}

	public boolean isChangeClassAllowed()
	{
		synchronized (sync())
		{
			return this.changeClassAllowed;
		}
	}





	public void setFieldAccessControlEnforced(boolean _enforceAccessControl)
	{
		assertNotLocked();
		synchronized (sync())
		{
			this.enforceAccessControl = _enforceAccessControl;
		}
	}

	public boolean isFieldAccessControlEnforced()
	{
		synchronized (sync())
		{
			return this.enforceAccessControl;
		}
	}










	// -- Reporting
	public void setVerbose(boolean _verbose)
	{
		assertNotLocked();
		synchronized (sync())
		{
			this.verbose = _verbose;
		}
	}

	public boolean isVerbose()
	{
		synchronized (sync())
		{
			return this.verbose;
		}
	}





	// Private
	private synchronized Object sync() {
		// The manager is the lock, so policy reads and writes run one at a time with any other
		// code that locks the same manager.
		return manager;
	}

	private synchronized void assertNotLocked() {
		if (this.policyLocked) {
			// Thrown by every setter and by setPolicyLocked once the policy is locked.
			throw new com.dorvevik.db.ObjyRuntimeException("Attempt to change a policyLocked Schema policy");
		}
	}




}
