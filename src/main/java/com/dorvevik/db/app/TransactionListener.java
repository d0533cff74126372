/*
 * Base class for transaction event callbacks. Each hook is an empty protected method, so a
 * subclass overrides only the events it cares about and inherits no-ops for the rest. The priority
 * is set once by the constructor and is only read back through priority().
 */
package com.dorvevik.db.app;

/**
 * Listener for transaction events.
 */
public abstract class TransactionListener 
{
	private int priority;
	
	protected TransactionListener(int _priority)
	{
		this.priority = _priority;
	}

	protected void onTransactionBegin(int nestCount, int openMode, int mrowMode, int indexMode)
	{
	}

	protected void onTransactionBegun(long transactionId)
	{
	}

	protected void onOpenModeUpgrade(int nestCount, boolean activeTransaction)
	{
	}
	
	protected void onOpenModeUpgraded()
	{
	}

	protected void onTransactionCheckpoint(int nestCount, boolean activeTransaction, int downgradeMode)
	{
	}
	
	protected void onTransactionCheckpointed()
	{
	}

	protected void onTransactionCommit(int nestCount, boolean activeTransaction)
	{
	}
	
	protected void onTransactionCommitted()
	{
	}

	protected void onTransactionAbort(int nestCount, boolean activeTransaction, int mode)
	{
	}
	
	protected void onTransactionAborted()
	{
	}

	protected void onTransactionFinished(boolean committed)
	{
	}
	
	public int priority()
	{
		return priority;
	}
}
