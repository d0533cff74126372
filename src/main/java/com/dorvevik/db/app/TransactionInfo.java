package com.dorvevik.db.app;

import java.io.Serializable;

/**
 * One transaction holding a lock that could not be granted, as reported by
 * LockNotGrantedException.getTransactions(). The library fills these in; Serializable because the
 * exception that carries them is.
 */
public final class TransactionInfo implements Serializable
{
	/**
	 * The fields are final and set only by the constructor, so an instance never changes after it
	 * is built.
	 */
	private final long transactionId;
	private final String userName;
	private final String hostName;
	private final int processId;

	/**
	 * No argument is checked; null names are kept as given.
	 */
	public TransactionInfo(long transactionId, String userName, String hostName, int processId)
	{
		this.transactionId = transactionId;
		this.userName = userName;
		this.hostName = hostName;
		this.processId = processId;
	}

	public long getTransactionId()
	{
		return transactionId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getHostName()
	{
		return hostName;
	}

	public int getProcessId()
	{
		return processId;
	}
}
