package oojava;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Path;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The main log: each entry goes to the main log listener, and to the main log file when the
 * logging options ask for files.
 */
public final class Log {
    /** The application's LogListener, or null. */
    public static Object listener;
    private static Path file;

    private Log() {}

    public static synchronized void options(boolean toFiles, boolean append, String directory, String mainLogName) {
        file = toFiles ? Path.of(directory.isEmpty() ? "." : directory, mainLogName.isEmpty() ? "main.log" : mainLogName) : null;
        if (file != null && !append)
            write("", false);
    }

    public static synchronized void add(String label, String message) {
        if (file != null)
            write(label + ": " + message + System.lineSeparator(), true);
        tell(listener, label, message);
    }

    /** Calls the LogListener's onLogItem, if there is a listener. */
    public static void tell(Object listener, String label, String message) {
        if (listener == null)
            return;
        try {
            Method m = find(listener.getClass());
            m.setAccessible(true);
            m.invoke(listener, 0L, "info", label + ": " + message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method find(Class<?> c) throws NoSuchMethodException {
        for (; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals("onLogItem") && m.getParameterCount() == 3)
                    return m;
        throw new NoSuchMethodException("onLogItem");
    }

    private static void write(String text, boolean append) {
        try (FileWriter w = new FileWriter(file.toFile(), append)) {
            w.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
