/*
 * Tests the two naming schemes on persistent Person objects: names scoped to an object, a
 * container, a database or the federation, and roots bound in a database or the federation. Names
 * are set in one session and committed, then looked up, listed and removed in a second session.
 * The Person class used here comes from PersistentObjectTest.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.PersistentObjectTest.Person;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class NamingTest extends OpenConnection {

    /**
     * Copies every element of the raw iterator into a list so that results can be compared with
     * assertEquals.
     */
    static List<Object> all(Iterator it) {
        List<Object> out = new ArrayList<>();
        while (it.hasNext())
            out.add(it.next());
        return out;
    }

    @Test
    void objectsAreNamedInEachKindOfScope() {
        Session session = begun();
        ooDBObj db = session.getFD().newDB("names");
        ooContObj cont = new ooContObj();
        db.addContainer(cont, "scope", 0, 5, 10);
        Person ann = new Person("Ann", 41, 1.68);
        Person bob = new Person("Bob", 39, 1.80);
        cont.cluster(ann);
        cont.cluster(bob);

        // Each line names an object in a different kind of scope: another object, the container,
        // the database and the federation.
        ann.nameObj(bob, "friend");
        cont.nameObj(ann, "first");
        db.nameObj(bob, "second");
        session.getFD().nameObj(ann, "everywhere");
        session.commit();

        Session other = begun();
        ooDBObj names = other.getFD().lookupDB("names");
        Person annAgain = (Person) other.getFD().lookupObj("everywhere");
        assertEquals("Ann", annAgain.name());
        assertEquals("Bob", ((Person) names.lookupObj("second")).name());
        Person bobAgain = (Person) annAgain.lookupObj("friend");
        assertEquals("Bob", bobAgain.name());
        // lookupObjName goes the other way, from the scoped object back to its name in ann's
        // scope.
        assertEquals("friend", annAgain.lookupObjName(bobAgain));
        // Within one session the container lookup gives the same Java instance that the federation
        // lookup returned.
        assertSame(annAgain, names.lookupContainer("scope").lookupObj("first"));
        assertEquals(List.of(bobAgain), all(annAgain.scopedObjects()));
        // bobAgain is also scoped by the database, so only Person scopes are kept before the
        // comparison.
        assertEquals(List.of(annAgain), all(bobAgain.scopedBy()).stream().filter(s -> s instanceof Person).toList());

        // After unnaming, looking up the name in ann's scope throws.
        annAgain.unnameObj(bobAgain);
        assertThrows(ObjyRuntimeException.class, () -> annAgain.lookupObj("friend"));
        other.commit();
    }

    @Test
    void rootsAreBoundLookedUpListedAndUnbound() throws Exception {
        Session session = begun();
        ooFDObj fd = session.getFD();
        ooDBObj db = fd.newDB("roots");
        ooContObj cont = new ooContObj();
        db.addContainer(cont, "people", 0, 5, 10);
        Person ann = new Person("Ann", 41, 1.68);
        cont.cluster(ann);
        fd.bind(ann, "ann");
        db.bind(ann, "local");
        // Cy was never clustered, yet the other session finds it by the root name after commit.
        db.bind(new Person("Cy", 7, 1.1), "transient");
        // A second bind under a name already in use is refused.
        assertThrows(ObjectNameNotUniqueException.class, () -> fd.bind(ann, "ann"));
        session.commit();

        Session other = begun();
        ooDBObj roots = other.getFD().lookupDB("roots");
        assertEquals("Ann", ((Person) other.getFD().lookup("ann")).name());
        assertEquals("Cy", ((Person) roots.lookup("transient")).name());
        List<Object> rootNames = all(roots.rootNames());
        // rootNames may hold other names too, so the check uses containsAll and shows the list on
        // failure.
        assertTrue(rootNames.containsAll(List.of("local", "transient")), rootNames.toString());
        roots.unbind("local");
        assertThrows(ObjectNameNotFoundException.class, () -> roots.lookup("local"));
        // Unbinding a name that was never bound throws, just as looking up a removed one does.
        assertThrows(ObjectNameNotFoundException.class, () -> other.getFD().unbind("nothing"));
        other.commit();
    }
}
