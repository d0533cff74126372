/*
 * Default tuning hooks: each method receives the currently configured value and returns it
 * unchanged, so a subclass overrides only the settings it wants to alter. The pool-related hooks
 * also receive the pool name, which lets one override return different values for different pools.
 */
package com.dorvevik.db.app;

public abstract class Tuner 
{
	/**
	 * For example, an override returning current * 2 turns a configured 4 into 8, while this
	 * default keeps 4.
	 */
	public int numberOfFiles(int current)
	{
		return current;
	}

	public int amsUsage(int current)
	{
		return current;
	}
	
	public boolean useIndex(boolean current)
	{
		return current;
	}

	public int indexMode(int current)
	{
		return current;
	}

	public int cacheInitialPages(int current)
	{
		return current;
	}

	public int cacheMaxPages(int current)
	{
		return current;
	}

	public int largeObjectMemoryLimit(int current)
	{
		return current;
	}

	public boolean hotMode(boolean current)
	{
		return current;
	}

	public int lockWait(int current)
	{
		return current;
	}

	public boolean appendLogs(boolean current)
	{
		return current;
	}

	/**
	 * The default returns the given string as is, including null.
	 */
	public String logDirectory(String current)
	{
		return current;
	}
	
	/**
	 * The default ignores sessionPoolName and returns the same value for every pool.
	 */
	public int sessionPoolSoftLimit(String sessionPoolName, int current)
	{
		return current;
	}

	public int poolSessionLargeObjectMemoryLimit(String sessionPoolName, int current)
	{
		return current;
	}

	public boolean poolSessionHotMode(String sessionPoolName, boolean current)
	{
		return current;
	}

	public int poolSessionLockWait(String sessionPoolName, int current)
	{
		return current;
	}

	public int sessionPoolHardLimit(String sessionPoolName, int current)
	{
		return current;
	}

	public int sessionPoolWait(String sessionPoolName, int current)
	{
		return current;
	}

	public int logOptions(int current)
	{
		return current;
	}
}
