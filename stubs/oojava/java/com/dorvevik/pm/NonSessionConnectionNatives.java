package com.dorvevik.pm;

import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.Tuner;
import oojava.Engine;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The process-wide natives of NonSessionConnection.
 */
final class NonSessionConnectionNatives {
    private NonSessionConnectionNatives() {}

    static boolean jexists(NonSessionConnection self, String bootFilePath) {
        return Engine.exists(bootFilePath);
    }

    static String jgetOO_FD_BOOT() {
        return System.getenv("OO_FD_BOOT");
    }

    /** The stand-in handles no signals. */
    static byte[] jooGetDefaultSignalSet() {
        return new byte[0];
    }

    static void jooExitCleanup() {
    }

    static void jSetLoggingOptions(int kernelLoggingOptions, boolean logToFiles, boolean append, String directory, String mainLogName) {
        oojava.Log.options(logToFiles, append, directory, mainLogName);
    }

    static void jSetMainLogListener(NonSessionConnection self, LogListener listener) {
        oojava.Log.listener = listener;
    }

    static void jAddToMainLog(NonSessionConnection self, String label, String message) {
        oojava.Log.add(label, message);
    }

    /** Calls the class's static relationship method, whatever its access. */
    static Relationship jSchemaManager_invokeRelInfoMethod(NonSessionConnection self, Class<?> cls, String methodName, String returnTypeName) {
        try {
            java.lang.reflect.Method m = cls.getDeclaredMethod(methodName);
            m.setAccessible(true);
            return (Relationship) m.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in has nothing to tune: the Java side applies the tuner's values itself. */
    static void jSetTuner() {
    }

    static void jSetTuner(Tuner tuner) {
    }

    static void jStoreSessionPoolVars(NonSessionConnection self, String sessionPoolName) {
    }
}
