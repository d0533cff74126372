package com.dorvevik.pm;

import com.dorvevik.db.app.LogListener;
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

    static void jStoreSessionPoolVars(NonSessionConnection self, String sessionPoolName) {
    }
}
