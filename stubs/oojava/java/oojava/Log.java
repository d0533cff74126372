package oojava;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Path;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The main log: each entry goes to the main log listener, and to the main log file when the
 * logging options ask for files. Each entry has an id of its own, its number among the entries of
 * the process, and a level: the application's entries are at info, and the engine's errors enter
 * at error while the kernel logging options turn logging on (bit 1).
 */
public final class Log {
    /** The application's LogListener, or null. */
    public static Object listener;
    private static Path file;
    private static int kernelOptions;
    private static long entries;

    private Log() {}

    public static synchronized void options(int kernelLoggingOptions, boolean toFiles, boolean append, String directory, String mainLogName) {
        kernelOptions = kernelLoggingOptions;
        file = toFiles ? Path.of(directory.isEmpty() ? "." : directory, mainLogName.isEmpty() ? "main.log" : mainLogName) : null;
        if (file != null && !append)
            write("", false);
    }

    public static synchronized void add(String level, String label, String message) {
        if (file != null)
            write(level + " " + label + ": " + message + System.lineSeparator(), true);
        tell(listener, level, label, message);
    }

    public static void error(long id, String message) {
        if ((kernelOptions & 1) != 0)
            add("error", "kernel " + id, message);
    }

    /** A new entry: the LogListener's onLogItem is called with it, if there is a listener. */
    public static synchronized void tell(Object listener, String level, String label, String message) {
        long id = ++entries;
        if (listener == null)
            return;
        try {
            Method m = find(listener.getClass());
            m.setAccessible(true);
            m.invoke(listener, id, level, label + ": " + message);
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
