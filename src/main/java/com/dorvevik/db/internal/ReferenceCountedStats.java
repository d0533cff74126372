package com.dorvevik.db.internal;

import com.dorvevik.db.ObjectivityException;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Records and reports reference counting statistics kept by the native layer.
 */
public class ReferenceCountedStats {
    public static void recordStatistics() {
        Binding.record();
    }

    public static void reportStatistics(PrintStream s) {
        String str = Binding.report();
        try {
            // The report is encoded with the platform default charset; a write failure becomes an
            // ObjectivityException.
            s.write(str.getBytes());
        } catch (IOException e) {
            throw new ObjectivityException("Failure to report policies statuses");
        }
        // Flushing makes the report visible right away, even if the stream buffers output.
        s.flush();
    }

    /**
    * Wrappers for the native methods.
    */
    static class Binding {
        private static native void record();
        private static native String report();
    }
}
