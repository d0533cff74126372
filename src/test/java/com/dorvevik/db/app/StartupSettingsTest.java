/*
 * Checks process-wide settings by running Program in a child JVM. The tuner, handled signals,
 * logging options and shutdown listeners are set there before the first connection, and some of
 * them act only when that process exits. The test gives the child a fresh boot file and the test
 * directory, reads its merged output, and expects exit code 0, every marker line, and a main.log
 * holding the logged item. The other two tests run in this process: one covers a session log
 * listener, the other the refused licence queries.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.ooTunerNotSetFirst;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Tuning, signals, logging and shutdown listeners act on the process, before its first
 * connection and at its exit, so a program of its own runs them.
 */
class StartupSettingsTest extends OpenConnection {

    /** The application: settings first, then a connection, then exit. */
    public static class Program {
        /**
         * args[0] is the boot file to open and args[1] the directory that receives main.log. The
         * order matters here: the tuner, the signal and the logging options are all set before
         * Connection.open.
         */
        public static void main(String[] args) throws Exception {
            Connection.setTuner(new Tuner() {
                @Override
                public int numberOfFiles(int current) {
                    return 20;
                }

                @Override
                public int cacheInitialPages(int current) {
                    return 123;
                }
            });
            Connection.addHandledSignal((byte) 15);
            Connection.setLoggingOptions(1, true, false, args[1], "main.log");
            // A second setTuner call is expected to throw ooTunerNotSetFirst because a tuner is
            // already set. Printing a marker instead of failing lets the parent test see that the
            // call was refused.
            try {
                Connection.setTuner();
            } catch (ooTunerNotSetFirst refused) {
                System.out.println("late tuner refused");
            }
            // The parent expects both markers, which the child prints around shutdown after main
            // returns.
            Connection.addShutdownHook(new ShutdownListener() {
                public void beforeObjyShutdown() {
                    System.out.println("before shutdown");
                }

                public void afterObjyShutdown() {
                    System.out.println("after shutdown");
                }
            });
            Connection connection = Connection.open(args[0], Database.openReadWrite);
            connection.setMainLogListener(new LogListener() {
                @Override
                protected void onLogItem(long id, String severity, String message) {
                    System.out.println("logged " + message);
                }
            });
            connection.addToMainLog("label", "text");
            // Expected line is "files 20, pages 123, signal true": the two tuner overrides and
            // signal 15 as added above.
            System.out.println("files " + Connection.getFileCount() + ", pages " + new Session().getCacheInitialPages()
                + ", signal " + Connection.containsHandledSignal((byte) 15));
        }
    }

    @Test
    void tunerSignalsLoggingAndShutdownListenersActOnTheProcess() throws Exception {
        // Uses the same java binary, library path and class path as the test so the child finds
        // the native library and Program. Merging stderr into stdout puts a child's stack trace
        // into the assertion messages.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
            Program.class.getName(), Files.createFile(dir.resolve("own.boot")).toString(), dir.toString())
            .redirectErrorStream(true).start();
        // readAllBytes blocks until the child closes its output, so the whole output is read
        // before waitFor.
        List<String> out = new ArrayList<>(new String(p.getInputStream().readAllBytes()).lines().toList());
        assertEquals(0, p.waitFor(), out.toString());
        assertTrue(out.containsAll(List.of("late tuner refused", "logged label: text", "files 20, pages 123, signal true",
            "before shutdown", "after shutdown")), out.toString());
        // The file is in dir because dir was passed as args[1], the logging directory.
        assertTrue(Files.readString(dir.resolve("main.log")).contains("label: text"));
    }

    @Test
    void aSessionLogGoesToItsListener() {
        List<String> items = new ArrayList<>();
        Session session = new Session();
        session.setLogListener(new LogListener() {
            @Override
            protected void onLogItem(long id, String severity, String message) {
                items.add(message);
            }
        });
        session.addToLog("step", "done");
        // The listener's message joins label and text with ": ".
        assertEquals(List.of("step: done"), items);
    }

    @Test
    void theLicenceQueriesAreRefused() {
        Session session = new Session();
        // The call is refused both outside a transaction and inside one; the second check expects
        // the message to mention the licence.
        assertThrows(ObjyRuntimeException.class, Connection::getIGVersion);
        session.begin();
        assertTrue(assertThrows(ObjyRuntimeException.class, Connection::getIGVersion).getMessage().contains("licence"));
        assertThrows(ObjyRuntimeException.class, Connection::getIGNodes);
        assertThrows(ObjyRuntimeException.class, Connection::getIGLicenseType);
        session.commit();
    }
}
