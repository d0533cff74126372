/*
 * Opens a connection on an empty boot file in a temporary directory, checks what it reports, and
 * closes it. A boot file that does not exist is refused with DatabaseNotFoundException.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.db.DatabaseNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionTest {
    @TempDir
    Path dir;

    @Test
    void opensAConnectionOnABootFileAndClosesIt() throws Exception {
        // An empty file is enough for Connection.open to accept the path.
        String boot = Files.createFile(dir.resolve("start.boot")).toString();
        Connection connection = Connection.open(boot, Database.openReadWrite);
        assertTrue(connection.isOpen());
        assertSame(connection, Connection.current());
        assertEquals(boot, connection.getBootFilePath());
        assertEquals(Database.openReadWrite, connection.getOpenMode());
        // The configuration string is passed as the failure message so that a mismatch shows the
        // whole text.
        assertTrue(Connection.getConfiguration().endsWith("Library build: 11, interface: 112"), Connection.getConfiguration());
        connection.close();
        assertFalse(connection.isOpen());
    }

    @Test
    void refusesABootFileThatDoesNotExist() {
        String boot = dir.resolve("missing.boot").toString();
        assertThrows(DatabaseNotFoundException.class, () -> Connection.open(boot, Database.openReadWrite));
    }
}
