package com.dorvevik.pm;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of Binding: the library's version and its process-wide initialization.
 */
final class BindingNatives {
    private BindingNatives() {}

    static int getBuildVersion() {
        return Configuration.RELEASE_MAJOR;
    }

    static int getInterfaceVersion() {
        return 112;
    }

    static int jooInitAllThreads(int nFiles, int initBufferPages, int maxBufferPages, boolean installSignalHandler, byte[] signalsToHandle) {
        return 1;
    }

    static int jInitBinding(boolean isInternal) {
        return 1;
    }

    static void jUnregisterClusterCallback() {
    }
}
