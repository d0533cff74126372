package com.dorvevik.pm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.TaskAssigner;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.pm.sm.SchemaManager;

/**
 * Connection-level operations that do not require a session. Each call into
 * native code is made while holding the global native lock.
 */
public class NonSessionConnection extends Binding {
	/**
	 * Most of these natives are reached only through the wrappers below, which take
	 * ExternalInterface.globalSync() before the call. A direct call would not be serialized with
	 * other native calls.
	 */
	private native boolean jexists(String _bootFilePath);
	private native void jooSetAMSUsage(int theUseAms);
    private static native void jsetKernelOptions(int p);
	private static native void jooExitCleanup();
	private static native void jEnableConfiguration(boolean b, String s, String [] args);
    static native String jgetOO_FD_BOOT();
    private native boolean jooStartInternalLS(String _bootFilePath);
    private native boolean jooStopInternalLS(int waitType, int force);
    private native boolean jooCheckLS(String _host);
    private native boolean jooConnectionCheckLS(String _bootFilePath);
    private static native byte jooGetSignalNum(byte index);
	private static native byte[] jooGetDefaultSignalSet();
	private static native void jSetLoggingOptions(int kernelLoggingOptions, boolean clientLoggingOptions, boolean appendToExistingLogs, String logFileDirectory, String mainLogName);
	private native void jAddToMainLog(String s, String m);
	private native void jSetMainLogListener(LogListener listener);
	private static native void jSetTuner();
	private static native void jSetTuner(Tuner tuner);
	private native void jStoreSessionPoolVars(String sessionPoolName);
	private native void jSetObjectCreationDiskFormat(int value);
	private native int jGetObjectCreationDiskFormat();
	private native int jGetClientHostArch();
	private native int jDiskFormatFromString(String installation);
	private native String jStringFromDiskFormat(int internal);
	private native int jDiskFormatAddressSize(int internal);
	private native boolean jCheckQueryServer(String hostCpu);
	private native void jSetTaskAssigner(TaskAssigner assigner);
	public native String jgetSchemaName(long aObjectId, int aVersionNum);
	public native boolean jIsPermitSparseDbFiles();
	public native void jSetPermitSparseDbFiles(boolean aEnable);
	public native void jNoLock(String aFdBoot);
	public native boolean jIsPermitReadAhead();
	public native void jSetPermitReadAhead(boolean aEnable);

	/**
	 * Retrieves the Java Class object associated with the specified class name. The fully 
	 * qualified class name is required. If the name cannot be loaded directly, it is
	 * treated as a schema class name and mapped to the corresponding Java class name.
	 * @param name the fully qualified name of the desired class.
	 */
	public static synchronized Class findClass(String name)
	{
		// Checked before trimming, because trim() on null would throw NullPointerException instead
		// of the class-not-found exception callers expect.
		if ( name == null )
			throw new JavaClassNotFoundException("Class not found, name was null value", null);
		
		// Surrounding whitespace is dropped before lookup. A name made only of spaces becomes
		// empty and is rejected below.
		String className = name.trim();
		
		if ( className.equals("") )
			throw new JavaClassNotFoundException("Class not found, name was empty string", "");
		
		Class cls = null;
		
		try
		{
			// forName already tries up to four class loaders. The schema-name mapping is attempted
			// only when all of them fail.
			cls = forName(className);
		}
		catch ( ClassNotFoundException _cnf )
		{
			// So it might be a schema name.
			// Make an attempt to get class from schema mgr.
			try
			{
				// A schema name is normalized, each '#' is turned into '_', and the result is
				// mapped to a Java name. For example, "x#y" is looked up as "x_y".
				String qualifiedSchemaClassName = SchemaManager.normalizeSchemaClassName(className);
				String schemaClassName = qualifiedSchemaClassName.replace('#', '_');
				String className2 = SchemaManager.qualifiedNameFor(schemaClassName);				
				cls = forName(className2);
			}
			catch ( ClassNotFoundException _cnf3 )
			{
				// A failed lookup and a schema error both end in the same exception carrying the
				// trimmed name, so callers cannot tell the two causes apart.
				throw new JavaClassNotFoundException("Class "+className+" not found", className);
			}
			catch ( ObjySchemaException _ose )
			{
				throw new JavaClassNotFoundException("Class "+className+" not found", className);
			}
		}
		
		return cls;
	}   

	/**
	 * Retrieves the Java Class object associated with the specified class name. The fully 
	 * qualified class name is required. It first tries to load the class using the
	 * user's class loader, if there is one.  If there is no user class loader,
	 * or if the user class loader could not find the class, then the context loader
	 * is used to locate the class if that option is enabled for the current connection.  If that 
	 * fails, the class is located using the class loader of this class.  If that fails,
	 * the system classloader is used as a final fallback.
	 * @param className the fully qualified name of the desired class.
	 */
	public static synchronized Class forName(String className) throws ClassNotFoundException
	{
		// Order matters: user loader, then context loader (only if enabled for this connection),
		// then this class's loader, then the system loader. The first loader that finds the class
		// wins.
		Class cls = null;

		// first check the user class loader
		ConnectionPersistor cp = ConnectionPersistor.currentPersistor();
		// The user loader is consulted only when the current persistor has a schema manager that
		// holds one.
		if ( cp.schemaManager() != null && cp.schemaManager().getUserClassLoader() != null )
		{
			try
			{
				// Passing true initializes the class, so its static initializers run under
				// whichever loader finds it.
				cls = Class.forName(className, true, ConnectionPersistor.currentPersistor().schemaManager().getUserClassLoader());
			}
			catch ( ClassNotFoundException cnf )
			{
				// swallow
			}
		}

		// second check context classloader
		if ( cls == null && cp.useContextClassLoader() )
		{
			try
			{
				// Class.forName with a null loader uses the bootstrap loader, so an unset context
				// loader does not throw here.
				cls = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			}
			catch ( ClassNotFoundException cnf )
			{
				// swallow
			}
		}
		
		// third check the class loader of this class
		if ( cls == null )
		{
			try
			{
				// Failures from the earlier loaders are swallowed. Only the final system-loader
				// attempt lets ClassNotFoundException reach the caller.
				cls = Class.forName(className);
			}
			catch ( ClassNotFoundException cnf )
			{
				// swallow
			}
		}

		// last check the system classloader
		if ( cls == null )
			cls = Class.forName(className, true, ClassLoader.getSystemClassLoader());

		return cls;
	}

	
	/**
     * Returns true if the boot file exists.
     * @param _bootFilePath the path to the boot file to check
     * @return <code>true</code> if the boot file exists, otherwise <code>false</code>
     */
	boolean exists(String _bootFilePath)
	{
        // Every wrapper holds the global native lock for the whole native call, so native state is
        // never entered by two threads at once.
        synchronized ( ExternalInterface.globalSync() )
        {
            return jexists(_bootFilePath);
        }
	}


	/**
     * Controls AMS usage.
     * @param theUseAms  controls AMS usage
     */
	void ooSetAMSUsage(int theUseAms)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jooSetAMSUsage(theUseAms);
        }
	}


    static void setKernelOptions(int p)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            jsetKernelOptions(p);
        }
    }


	static void ooExitCleanup()
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jooExitCleanup();
        }
	}


    /**
     * Starts the internal lock server based on the specified boot file.
     *
     * @param _bootFilePath the path of the boot file to use to find the lock server
     * @return <code>true</code> if the start request was successful.
     */
    boolean ooStartInternalLS(String _bootFilePath)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            return jooStartInternalLS(_bootFilePath);
        }
    }

    /**
     * Stops the internal lock server.
     * @param waitType how long to wait for the stop
     * @param kill whether the stop is forced
     */
    boolean ooStopInternalLS(int waitType, boolean kill)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            // The native side takes the force flag as an int: 1 forces the stop, 0 does not.
            if ( kill )
                return jooStopInternalLS(waitType, 1);
            else
                return jooStopInternalLS(waitType, 0);
        }
    }

    /**
     * Checks whether a lock server is running on the specified host.
     * @param aHost
     * @return boolean
     */
    boolean ooCheckLS(String aHost)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            return jooCheckLS(aHost);
        }
    }

    /**
     * Returns <code>true</code> if the lock server named by the boot file is connectable.
     * @param _bootFilePath
     * @return boolean
     */
    boolean ooConnectionCheckLS(String _bootFilePath)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            return jooConnectionCheckLS(_bootFilePath);
        }
    }
    
    /**
     * Returns the platform signal number for <code>signalIndex</code>.
     */
    static byte ooGetSignalNum(byte signalIndex)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            // The lock is taken here because the private helper does not take it itself.
            return jooGetDefaultSignalSetOrNum(signalIndex);
        }
    }

    /**
     * This helper takes no lock. It must only be called while globalSync() is held.
     */
    private static byte jooGetDefaultSignalSetOrNum(byte signalIndex)
    {
        return jooGetSignalNum(signalIndex);
    }

    /**
     * Returns the default set of signal numbers.
     */
    static byte[] ooGetDefaultSignalSet()
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            return jooGetDefaultSignalSet();
        }
    }

    /**
     * Sets the logging options.
     * @param options the logging option mask
     * @param logToFiles  whether to write log files
     * @param appendLogFiles  if <code>true</code>, log files are appended to; otherwise overwritten
     * @param logFileDirectory Log files directory
     * @param mainLogName  name of the main log file
     */
    static void setLoggingOptions(int options, boolean logToFiles, boolean appendLogFiles, String logFileDirectory, String mainLogName)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            // The logging settings are process-wide, which is why this method is static and holds
            // the same global lock.
            jSetLoggingOptions(options, logToFiles, appendLogFiles, logFileDirectory, mainLogName);
        }
    }

    /**
     * Adds an entry to the main log.
     *
     * @param s the entry label.
     * @param m the message body.
     */
    void addToMainLog(String s, String m)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            jAddToMainLog(s, m);
        }
    }

    /**
     * Sets a custom LogListener to process log messages.
     * @param listener the log listener.
     * @see LogListener
     */
    void setMainLogListener(LogListener listener)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetMainLogListener(listener);
        }
    }

    /**
     * Enables the default tuner.
     */
    static void setTuner()
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetTuner();
        }
    }

    /**
     * Enables a custom tuner provided by the user.
     */
    static void setTuner(Tuner tuner)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetTuner(tuner);
        }
    }

    /**
     * Stores the settings of the given session pool.
     */
    void storeSessionPoolVars(String sessionPoolName)
    {
        synchronized ( ExternalInterface.globalSync() )
        {
            jStoreSessionPoolVars(sessionPoolName);
        }
    }

    /**
	 * Set the on-disk format to use for newly created objects.
	 */
	public void setObjectCreationDiskFormat(int value)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetObjectCreationDiskFormat(value);
        }
	}

	/**
	 * Get the on-disk format used for newly created objects.
	 */
	public int getObjectCreationDiskFormat()
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jGetObjectCreationDiskFormat();
        }
	}

	/**
	 * Returns the architecture of the client host.
	 */
	public int getClientHostArch()
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jGetClientHostArch();
        }
	}
/**
	 * Map a string to an on-disk format.
	 */
	public int diskFormatFromString(String installation)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jDiskFormatFromString(installation);
        }
	}
	/**
	 * Map an on-disk format to a string.
	 */
	public String stringFromDiskFormat(int internal)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jStringFromDiskFormat(internal);
        }
	}
/**
	 * Given an on-disk format, return the address size.
	 */
	public int diskFormatAddressSize(int internal)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jDiskFormatAddressSize(internal);
        }
	}
/**
	 * Checks query server.
	 */
	public boolean checkQueryServer( String hostCpu )
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jCheckQueryServer(hostCpu);
        }
	}
	/**
	 * Sets the application-specified task assigner.
	 * @param ta the task assigner
	 */
	public void setTaskAssigner(TaskAssigner ta)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetTaskAssigner(ta);
        }
	}
	/**
    Determines whether newly-created database files will be physically sparse.
@return a value indicating whether physical sparseness of newly-created database files is enabled.
@see #setPermitSparseDbFiles
     */
    public boolean isPermitSparseDbFiles()
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jIsPermitSparseDbFiles();
        }
	}
    /**
    Controls whether newly-created database files will be <i>physically</i> sparse, or full length.
@param permit true to enable physical sparseness of newly-created database files; 
false to disallow.
@see #isPermitSparseDbFiles
     */
    public void setPermitSparseDbFiles(boolean permit)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetPermitSparseDbFiles(permit);
        }
	}

    /**
	Turns off locking for the federation specified by the boot file.

	@param aFdBoot path to boot file.
	*/
    public void noLock(String aFdBoot)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jNoLock(aFdBoot);
        }
	}
/**
	Determines whether system-initiated read ahead is enabled.
@return a value indicating whether system-initiated read ahead is enabled.
@see #setPermitReadAhead
	 */
	public boolean isPermitReadAhead()
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            return jIsPermitReadAhead();
        }
	}
	/**
	Allows application control of systemic read-ahead.
@param permit true to enable system-initiated read ahead; false to disable it.
@see #isPermitReadAhead
	 */
	public void setPermitReadAhead(boolean permit)
	{
        synchronized ( ExternalInterface.globalSync() )
        {
            jSetPermitReadAhead(permit);
        }
	}

	/**
	* Enables search for configuration files.
	* @param useMachConfig Specifies whether to look for a machine-level configuration file.
	* @param appConfig Specifies the path of an application-level config file.
	* @param lps Additional configuration arguments.
	 */
	static void enableConfiguration(boolean useMachConfig, String appConfig, String[]  lps)
	{
		synchronized ( ExternalInterface.globalSync() )
		{
			jEnableConfiguration(useMachConfig, appConfig, lps);
		}
	}

    
    /**
     * Reflection-style lookup of relationship info, done natively for the given class and method
     * name.
     */
    private native Relationship jSchemaManager_invokeRelInfoMethod(Class jClass, String methodName, String returnTypename);
    public Relationship SchemaManager_invokeRelInfoMethod(Class jClass, String methodName, String returnTypename) {
        synchronized(ExternalInterface.globalSync()) {
            // Held under the global lock like every other native entry point in this class.
            return jSchemaManager_invokeRelInfoMethod(jClass, methodName, returnTypename);
        }
    }

    /**
     * This empty override replaces Binding's finalize without calling super, so no superclass
     * finalization runs for this class.
     */
    protected void finalize() {
    }
}
