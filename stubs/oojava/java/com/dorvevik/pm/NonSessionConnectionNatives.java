package com.dorvevik.pm;

import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.Tuner;
import oojava.Engine;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The process-wide natives of NonSessionConnection. The settings that the caller gives are kept,
 * each as the Tuner, when the application handed one, leaves it.
 */
final class NonSessionConnectionNatives {
    /** The process-wide settings as the engine took them, by name. */
    static final java.util.Map<String, Object> settings = new java.util.HashMap<>();
    private static Tuner tuner;

    private NonSessionConnectionNatives() {}

    /** The value that the tuner's hook gives for the setting; the value itself without a tuner. */
    static <T> T tuned(T value, java.util.function.BiFunction<Tuner, T, T> hook) {
        return tuner == null ? value : hook.apply(tuner, value);
    }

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

    /** Nor does it know a platform signal by index: each gives 0, no signal. */
    static byte jooGetSignalNum(byte index) {
        return 0;
    }

    static void jooExitCleanup() {
    }

    static void jSetLoggingOptions(int kernelLoggingOptions, boolean logToFiles, boolean append, String directory, String mainLogName) {
        oojava.Log.options(tuned(kernelLoggingOptions, Tuner::logOptions), logToFiles, tuned(append, Tuner::appendLogs),
            tuned(directory, Tuner::logDirectory), mainLogName);
    }

    static void jSetMainLogListener(NonSessionConnection self, LogListener listener) {
        oojava.Log.listener = listener;
    }

    static void jAddToMainLog(NonSessionConnection self, String label, String message) {
        oojava.Log.add("info", label, message);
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

    /** Without a Tuner, the Java side takes the settings from system properties. */
    static void jSetTuner() {
        tuner = null;
    }

    static void jSetTuner(Tuner tuner) {
        NonSessionConnectionNatives.tuner = tuner;
    }

    static void jooSetAMSUsage(NonSessionConnection self, int useAms) {
        settings.put("amsUsage", tuned(useAms, Tuner::amsUsage));
    }

    static void jsetKernelOptions(int options) {
        settings.put("kernelOptions", options);
    }

    static void jEnableConfiguration(boolean allowMachineConfig, String applicationConfig, String[] args) {
        settings.put("configuration", new Object[] {allowMachineConfig, applicationConfig, args});
    }

    static void jStoreSessionPoolVars(NonSessionConnection self, String sessionPoolName) {
    }
}
