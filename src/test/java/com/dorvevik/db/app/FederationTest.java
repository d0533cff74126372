/*
 * Tests creating, finding, listing and deleting databases in the federation across two sessions,
 * and checks that an aborted creation leaves nothing behind. The last test closes the inherited
 * connection, opens the boot file as a Database to bind and unbind a named root, and then reopens
 * the connection in the inherited field.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class FederationTest extends OpenConnection {

    /**
     * Casts each element to ooDBObj, so it is used only with iterators over databases.
     */
    static List<String> names(Iterator dbs) {
        List<String> names = new ArrayList<>();
        while (dbs.hasNext())
            names.add(((ooDBObj) dbs.next()).getName());
        return names;
    }

    @Test
    void databasesAreCreatedFoundIteratedAndDeleted() {
        Session session = begun();
        ooFDObj fd = session.getFD();
        assertEquals("alpha", fd.newDB("alpha").getName());
        fd.newDB("beta");
        session.commit();

        // A second session sees both databases once the first has committed them.
        Session other = begun();
        ooDBObj alpha = other.getFD().lookupDB("alpha");
        assertEquals("alpha", alpha.getName());
        assertTrue(other.getFD().hasDB("beta"));
        assertTrue(names(other.getFD().containedDBs()).containsAll(List.of("alpha", "beta")));
        // The deletion is visible at once inside the deleting session.
        alpha.delete();
        assertFalse(other.getFD().hasDB("alpha"));
        other.commit();

        // The first session is joined and begun again after the other commits, and sees alpha gone
        // while beta remains.
        session.join();
        session.begin();
        assertFalse(session.getFD().hasDB("alpha"));
        assertTrue(session.getFD().hasDB("beta"));
        session.commit();
    }

    @Test
    void anAbortedDatabaseIsGoneAndAMissingOneIsRefused() {
        Session session = begun();
        session.getFD().newDB("gamma");
        // Aborting drops the new database, so a later lookupDB fails with a message that names it.
        session.abort();
        session.begin();
        assertFalse(session.getFD().hasDB("gamma"));
        ObjyRuntimeException refused = assertThrows(ObjyRuntimeException.class, () -> session.getFD().lookupDB("gamma"));
        assertTrue(refused.getMessage().contains("gamma"));
        session.commit();
    }

    @Test
    void aDatabaseOpensBindsLooksUpUnbindsAndCloses() throws Exception {
        // The inherited connection is closed before opening the same boot file as a Database, and
        // is reopened at the end.
        connection.close();
        Database database = Database.open(boot, Database.openReadWrite);
        assertTrue(database.isOpen());
        Session session = begun();
        ooContObj cont = new ooContObj();
        session.getFD().newDB("roots").addContainer(cont, "rooted", 0, 5, 10);
        // The container is bound under "root"; after unbind, looking up that name throws
        // ObjectNameNotFoundException.
        database.bind(cont, "root");
        session.commit();

        session.begin();
        assertEquals("rooted", ((ooContObj) database.lookup("root")).getName());
        database.unbind("root");
        assertThrows(ObjectNameNotFoundException.class, () -> database.lookup("root"));
        session.commit();
        database.close();
        assertFalse(database.isOpen());
        connection = Connection.open(boot, Database.openReadWrite);
    }
}
