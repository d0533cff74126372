package com.dorvevik.db.app.storage;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ContainerTest extends OpenConnection {

    static List<String> names(Iterator conts) {
        List<String> names = new ArrayList<>();
        while (conts.hasNext())
            names.add(((ooContObj) conts.next()).getName());
        return names;
    }

    @Test
    void containersAreCreatedFoundAndIterated() {
        Session session = begun();
        ooDBObj db = session.getFD().newDB("store");
        db.addContainer(new ooContObj(), "plain", 0, 5, 10);
        db.addContainer(new ooGCContObj(), "collected", 0, 5, 10);
        db.addContainer(new ooGCRootsContObj(), "rooted", 0, 5, 10);
        String defaults = db.getDefaultContainer().getName();
        session.commit();

        Session other = begun();
        ooDBObj again = other.getFD().lookupDB("store");
        assertEquals("plain", again.lookupContainer("plain").getName());
        assertTrue(again.lookupContainer("collected") instanceof ooGCContObj);
        assertTrue(again.lookupContainer("rooted") instanceof ooGCRootsContObj);
        assertTrue(again.getDefaultContainer() instanceof ooDefaultContObj);
        assertTrue(names(again.contains()).containsAll(List.of("plain", "collected", "rooted", defaults)));
        other.commit();
    }

    @Test
    void theDefaultClusterStrategyPlacesAContainerInADatabase() {
        Session session = begun();
        ooDBObj db = session.getFD().newDB("placed");
        ooContObj cont = new ooContObj();
        session.setClusterStrategy(new DefaultClusterStrategy());
        db.cluster(cont);
        assertTrue(cont.isPersistent());
        assertEquals(db.getNumber(), cont.getOid().getStoreLong() >>> 48);
        assertTrue(names(db.contains()).contains(cont.getName()));
    }

    @Test
    void aContainerThatDoesNotExistIsRefused() {
        ooDBObj db = begun().getFD().newDB("empty");
        assertFalse(db.hasContainer("nothing"));
        assertThrows(ObjectNotFoundException.class, () -> db.lookupContainer("nothing"));
    }
}
