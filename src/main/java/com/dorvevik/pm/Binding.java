/*
 * Loads the native glue library when the class is first used and checks that its interface version
 * matches Configuration.INTERFACE_VERSION, ending the process if the load or the check fails. The
 * same static initializer registers a shutdown hook and fills a vector of classes known to the
 * binding. init must run before isValid can be true: it initializes native threads first and then
 * the binding, and flags make each step run only once. objyShutdown closes open connections and
 * the native side once, and globalSync supplies the lock shared by the shutdown hook and
 * isObjyShutdownDone.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMember;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;

import java.util.Set;

/** @exclude Loads, initializes and shuts down the native binding library */
class Binding {
    /**
     * Reports the build number of the loaded library; only getConfiguration reads it.
     */
    private static native int getBuildVersion();

    private static native int getInterfaceVersion();

    /**
     * Set only by initAllThreads after the native call returns 1; together with the next two flags
     * it decides isValid.
     */
    private static boolean initThreadsDone = false;

    private static boolean initBindingDone = false;

    /**
     * Becomes true after the first objyShutdown that runs its body, which turns later calls into
     * no-ops.
     */
    private static boolean objyShutdownDone = false;

    /**
     * classes known to the binding
     */
    static java.util.Vector classes = new java.util.Vector(28);

    /**
     * Returns 1 on success; the file count and the initial and maximum buffer pages come from
     * init, and the signal settings come from ConnectionPersistor.
     */
    private static native int jooInitAllThreads(int _nFiles, int _initBufferPages, int _maxBufferPages, boolean installSignalHandler, byte[] signalsToHandle);

    private static native int jInitBinding(boolean isInternal);

    private static native void jUnregisterClusterCallback();

    static void unregisterClusterCallback() {
        jUnregisterClusterCallback();
    }

    /**
     * Threads are initialized before the binding; either step throws ObjyRuntimeException if its
     * native call does not return 1, and a step that already succeeded is skipped.
     */
    static void init(int _nFiles, int _initBufferPages, int _maxBufferPages, boolean isInternal) {
        initAllThreads(_nFiles, _initBufferPages, _maxBufferPages);
        initBinding(isInternal);
    }

    /**
     * True while the binding is initialized and not shut down. A subclass that holds a native
     * slot narrows this to its own slot.
     */
    boolean isValid() {
        return initThreadsDone && initBindingDone && !isObjyShutdownDone();
    }

    static boolean isObjyShutdownDone() {
        synchronized (globalSync()) {
            return objyShutdownDone;
        }
    }

    /**
     * Does nothing unless both init steps have succeeded and shutdown has not yet run, so the
     * close and the exit cleanup happen at most once.
     */
    static void objyShutdown() {
        if (initThreadsDone && initBindingDone && (objyShutdownDone == false)) {
            // Close any open connections or sessions before ooExitCleanup()
            ConnectionPersistor.close_if_open();
            NonSessionConnection.ooExitCleanup();
            objyShutdownDone = true;
        }
    }

    /**
     * Read once at class load and used to choose between the Windows and Unix library names.
     */
    public static final String PLATFORM = System.getProperty("os.name");
    private final static String glue = "oojava112";
    /**
     * The Unix name carries the release: with RELEASE_MAJOR 11 and RELEASE_MINOR 2 it is
     * oojava.11.2, while Windows uses oojava112.
     */
    private final static String glueForUnix = "oojava." +
                                              com.dorvevik.pm.Configuration.RELEASE_MAJOR + "." + com.dorvevik.pm.Configuration.RELEASE_MINOR;

    static {
        /*
         * we load the glue library and verify its interface version.
         */
        String glueToLoad = glue;
        // All UNIX's (except Windows) will have the version number
        if (!PLATFORM.startsWith("Win"))
            glueToLoad = glueForUnix;

        // A failed load prints to the init error stream and ends the JVM with status -1, so no
        // native method is reached without the library.
        try {
              System.loadLibrary(glueToLoad);
        } catch (UnsatisfiedLinkError e1) {
            ConnectionPersistor.initError().println("Load of library: " + System.mapLibraryName(glueToLoad) + " failed");
            e1.printStackTrace(ConnectionPersistor.initError());
            System.exit(-1);
        } catch (SecurityException e2) {
            ConnectionPersistor.initError().println("Security exception loading library: " + System.mapLibraryName(glueToLoad));
            System.exit(-1);
        }

        // With INTERFACE_VERSION 112 the library must also report 112 or the process exits; any
        // Exception thrown during the check also ends the process.
        try {
            if (com.dorvevik.pm.Configuration.INTERFACE_VERSION != getInterfaceVersion()) {
                // wrong version of the library
                ConnectionPersistor.initError().println("Installation or configuration problem");
                ConnectionPersistor.initError().println("Expected library with interface version: " + com.dorvevik.pm.Configuration.INTERFACE_VERSION + " found version: " + getInterfaceVersion());
                System.exit(-1);
            }

        } catch (Exception ex) {
            ConnectionPersistor.initError().println("Installation or configuration problem");
            ConnectionPersistor.initError().println("Incorrect version of library: " + System.mapLibraryName(glue));
            System.exit(-1);
        }

        /**
         * Shutdown hook, which processes the shutdown listeners and, on Windows,
         * shuts the binding down in between
         */
        Runtime.getRuntime().addShutdownHook(new java.lang.Thread() {
            // Runs at JVM exit while holding the global lock: pre-shutdown listeners run first,
            // then the native shutdown on Windows only, then post-shutdown listeners.
            public void run() {
                final String OSName = System.getProperty("os.name");
                synchronized(globalSync()) {
                    ConnectionPersistor.preProcessShutdownListeners();
                    if (OSName.startsWith("Windows"))
                        objyShutdown();
                    ConnectionPersistor.postProcessShutdownListeners();
                }
            }
        });

        // list classes known to the binding
        classes.addElement(ooObj.class);
        // This block adds 28 classes in all, which matches the vector's initial capacity of 28.
        classes.addElement(ToOneRelationship.class);
        classes.addElement(ToManyRelationship.class);
        classes.addElement(TransactionInfo.class);
        classes.addElement(ooObjPersistor.class);
        classes.addElement(SessionPersistor.class);
        classes.addElement(ooFDObjPersistor.class);
        classes.addElement(TransactionPersistor.class);
        classes.addElement(ooId.class);

        classes.addElement(ErrorManager.class);
        classes.addElement(OtiBasicDesc.class);
        classes.addElement(OtiBiAssocDesc.class);
        classes.addElement(OtiEmbeddedDesc.class);
        classes.addElement(OtiMember.class);
        classes.addElement(OtiMethodDesc.class);
        classes.addElement(OtiOidDesc.class);
        classes.addElement(OtiUniAssocDesc.class);
        classes.addElement(OtiVArrayBasicDesc.class);
        classes.addElement(OtiVArrayOidDesc.class);
        classes.addElement(OtiVArrayStructDesc.class);

        classes.addElement(java.sql.Date.class);
        classes.addElement(java.sql.Time.class);
        classes.addElement(java.sql.Timestamp.class);
        classes.addElement(java.util.Date.class);
        classes.addElement(String.class);
        classes.addElement(StringBuffer.class);
        classes.addElement(java.math.BigInteger.class);
        classes.addElement(java.math.BigDecimal.class);
    }

    /**
     * Builds a version report; unlike the static initializer, a load failure here is returned in
     * the text and does not exit, and the library versions are queried only after a load succeeds.
     */
    static String getConfiguration() {
        String answer = "Java build: " + com.dorvevik.pm.Configuration.RELEASE_MAJOR + ", interface: " + com.dorvevik.pm.Configuration.INTERFACE_VERSION;
        String glueToLoad = glue;
        if (!PLATFORM.startsWith("Win"))
            glueToLoad = glueForUnix;
        try {
            System.loadLibrary(glueToLoad);
        } catch (UnsatisfiedLinkError e1) {
            // The stack trace goes to the current persistor's error stream, not the init error
            // stream.
            e1.printStackTrace(ConnectionPersistor.currentPersistor().getErrStream());
            return answer + ", Load of library: " + System.mapLibraryName(glueToLoad) + " failed";
        } catch (SecurityException e2) {
            return answer + ", Security exception loading library: " + System.mapLibraryName(glueToLoad);
        }
        return answer + ", Library build: " + getBuildVersion() + ", interface: " + getInterfaceVersion();
    }

    private static boolean getInstallSignalHandler() {
        return ConnectionPersistor.getInstallSignalHandler();
    }

    /**
     * Turns the Set of Byte signals into a primitive array for the native call; an empty set gives
     * an empty array, and a non-Byte element makes toArray throw ArrayStoreException.
     */
    private static byte[] getSignalsToHandle() {
        Set sigSet = ConnectionPersistor.getSignalsToHandle();
        Byte[] signals = (Byte[])sigSet.toArray(new Byte[0]);
        byte[] sigs = new byte[signals.length];
        for (int i = 0; i < signals.length; i++)
            sigs[i] = signals[i].byteValue();

        return sigs;
    }

    /**
     * Returns at once after an earlier success; a failure throws before the flag is set, so a
     * later call tries again.
     */
    private static void initAllThreads(int _nFiles, int _initBufferPages, int _maxBufferPages) {
        if (initThreadsDone)
            return;
        if ((jooInitAllThreads(_nFiles, _initBufferPages, _maxBufferPages, getInstallSignalHandler(), getSignalsToHandle()) != 1)) {
            throw new com.dorvevik.db.ObjyRuntimeException("Could not initialize Objectivity/DB with initAllThreads()");
        }

        initThreadsDone = true;
    }

    /**
     * Same guard as initAllThreads: it runs only until the first success, and a failure leaves the
     * flag false.
     */
    private static void initBinding(boolean isInternal) {
        if (initBindingDone)
            return;
        if (jInitBinding(isInternal) != 1) {
            throw new com.dorvevik.db.ObjyRuntimeException("Could not initialize Objectivity for Java binding");
        }
        initBindingDone = true;
    }

    /**
     * One lock shared by the shutdown hook and isObjyShutdownDone; globalSync exposes it to the
     * package.
     */
    private static final Object global_sync = new Object();

    static Object globalSync() {
        return global_sync;
    }
};
