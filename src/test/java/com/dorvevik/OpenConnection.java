package com.dorvevik;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.Session;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs on a connection to a federation of its own; afterwards every session that a
 * test left in a transaction is aborted and the connection is closed.
 */
public abstract class OpenConnection {
    @TempDir
    protected Path dir;
    protected String boot;
    protected Connection connection;

    @BeforeEach
    void openConnection() throws Exception {
        // createFile fails if the file already exists; the fresh @TempDir that each test gets
        // keeps that from happening.
        boot = Files.createFile(dir.resolve("test.boot")).toString();
        connection = Connection.open(boot, Database.openReadWrite);
    }

    @AfterEach
    void closeConnection() throws Exception {
        for (Object s : connection.sessions()) {
            Session session = (Session) s;
            // A failed assertion can leave a transaction open. It is aborted here so that close
            // does not meet it; terminated or closed sessions are skipped.
            if (!session.isTerminated() && session.isOpen()) {
                session.join();
                session.abort();
            }
        }
        connection.close();
    }

    /** A new session with a transaction begun. */
    protected static Session begun() {
        // Each call makes a separate session. The schema tests call it twice when a second reader
        // is needed.
        Session session = new Session();
        session.begin();
        return session;
    }
}
