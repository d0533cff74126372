package com.dorvevik.db;

/**
 * Options are bit flags that can be combined with OR. For example, LogMain | LogSession is 0x03.
 */
public class SessionLogging {
    
    /** The defined name of the objydb-java_core shared library. */
    private static final String JAVA_ULB_LIB = "objydb-java_core";
    
    /** Flags for configuring logging options in Objectivity/DB. */
    public final static int 
        LogNone                  = 0x00,    // Turn off logging
        LogMain                  = 0x01,    // Message to the main log
        LogSession               = 0x02,    //  "   "   "  session log
        LogTransactionStatistics = 0x04,    //  "   "   "  transaction statistics log
        LogTransactionTiming     = 0x08,    // Log transaction timing
        LogOther                 = 0x10,
        LogPmRequests            = 0x20,
        LogPmCreates             = 0x40,
        LogPmTiming              = 0x80,    // Log page manager timing
        LogAll                   = 0xff;    // Turn on all logging options listed
    
    static
    {
        // load the Java ULB shared library when the class is loaded
        try
        {
            // Must succeed before any Binding native call. On failure the whole JVM exits rather
            // than just throwing.
            System.loadLibrary(JAVA_ULB_LIB);
        }
        catch (UnsatisfiedLinkError ex)
        {   // library isn't available - report it and exit
            System.err.println("Load of library: " +
                System.mapLibraryName(JAVA_ULB_LIB) + " failed");
            ex.printStackTrace(System.err);
            // The exit status is -1. Subsequent class initialization never completes.
            System.exit(-1);
        }
        catch (SecurityException ex)
        {   // library may not be loaded - report it and exit
            System.err.println("Security exception loading library: "
                + System.mapLibraryName(JAVA_ULB_LIB));
            System.exit(-1);
        }
    }

	/**
	 * Synchronized so that concurrent callers apply option changes one at a time.
	 */
	public static synchronized void setLoggingOptions(int loggingOptions, String logDirPath) {
	    Binding.setLoggingOptions(loggingOptions, logDirPath);
	}
	
	public static void addToMainLog(String label, String text) {
		Binding.addToMainLog(label, text);
	}

	public static void addToMainLog(String text) {
		// A null label is passed through to the native side.
		SessionLogging.addToMainLog(null, text);
	}
	
	static class Binding {
		private static native void addToMainLog(String label, String text);		
        private  static native void setLoggingOptions(int loggingOptions, String logDirPath);		
	}


}
