/*
 * Checks relationships among Team, Player and Locker objects. For each relationship field there is
 * a static method named after it with a _Relationship suffix, returning a descriptor with the
 * field name, the target class and, for two-way links, the inverse field name. The tests form and
 * break links on persistent and transient objects and check that the inverse end follows. They
 * also check that transient targets become persistent when an owner is clustered, and that links
 * hold across commit, abort, another session and a reopened connection. Finally they check that
 * deletion removes links and propagates, and that a link is refused under a stricter persistence
 * policy.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.storage.ooContObj;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class RelationshipTest extends OpenConnection {
    /** A team: its members (to-many, inverse Player.team, deleting the team deletes them) and its
     *  fans (many-to-many, inverse Player.favourites). */
    public static class Team extends ooObj {
        private String name;
        /**
         * These relationship fields are not assigned in this class; the tests use them right after
         * construction, on transient objects as well.
         */
        private ToManyRelationship members;
        private ToManyRelationship fans;

        public Team() {}

        Team(String name) {
            this.name = name;
        }

        public static OneToMany members_Relationship() {
            return new OneToMany("members", Player.class.getName(), "team", (byte) 1, (byte) 1, true, false, (byte) 0);
        }

        public static ManyToMany fans_Relationship() {
            // Both ends of this many-to-many name each other: fans here, and favourites on Player,
            // which declares the mirror descriptor.
            return new ManyToMany("fans", Player.class.getName(), "favourites", (byte) 0);
        }

        String name() {
            fetch();
            return name;
        }

        /**
         * Each accessor fetches first, so an object obtained by objectFrom in another session has
         * its relationships loaded.
         */
        ToManyRelationship members() {
            fetch();
            return members;
        }

        ToManyRelationship fans() {
            fetch();
            return fans;
        }
    }

    /** A player: its team (to-one, the inverse of Team.members), the teams it follows (the inverse
     *  of Team.fans), its locker (one-to-one, inline), and, one way only, a coach (to-one) and the
     *  players it trains with (to-many, inline). */
    public static class Player extends ooObj {
        private String name;
        private ToOneRelationship team;
        private ToOneRelationship locker;
        private ToOneRelationship coach;
        private ToManyRelationship partners;
        private ToManyRelationship favourites;

        public Player() {}

        Player(String name) {
            this.name = name;
        }

        public static ManyToOne team_Relationship() {
            // Names "members" as its inverse, matching Team.members_Relationship, which names
            // "team"; so add on one end and form on the other yield the same link.
            return new ManyToOne("team", Team.class.getName(), "members", (byte) 0);
        }

        public static ManyToMany favourites_Relationship() {
            return new ManyToMany("favourites", Team.class.getName(), "fans", (byte) 0);
        }

        public static OneToOne locker_Relationship() {
            return new OneToOne("locker", Locker.class.getName(), "owner", (byte) 2);
        }

        public static OneToOne coach_Relationship() {
            // The coach and partners descriptors give no inverse field, so these links are one
            // way: forming ann's coach leaves cid.coach empty.
            return new OneToOne("coach", Player.class.getName(), (byte) 0);
        }

        public static OneToMany partners_Relationship() {
            return new OneToMany("partners", Player.class.getName(), (byte) 2);
        }

        String name() {
            fetch();
            return name;
        }

        ToOneRelationship team() {
            fetch();
            return team;
        }

        ToOneRelationship locker() {
            fetch();
            return locker;
        }

        ToOneRelationship coach() {
            fetch();
            return coach;
        }

        ToManyRelationship partners() {
            fetch();
            return partners;
        }

        ToManyRelationship favourites() {
            fetch();
            return favourites;
        }
    }

    /**
     * Locker has only the implicit no-argument constructor; its owner is the inverse of
     * Player.locker.
     */
    public static class Locker extends ooObj {
        private ToOneRelationship owner;

        public static OneToOne owner_Relationship() {
            return new OneToOne("owner", Player.class.getName(), "locker", (byte) 2);
        }

        ToOneRelationship owner() {
            fetch();
            return owner;
        }
    }

    /**
     * Each call makes a new database named "club" with one container.
     */
    static ooContObj container(Session session) {
        ooContObj cont = new ooContObj();
        session.getFD().newDB("club").addContainer(cont, "club", 0, 5, 10);
        return cont;
    }

    static List<String> names(Object[] players) {
        // Casts every element to Player and reads name() through fetch; for example, a members
        // array of [ann, bob] gives ["Ann", "Bob"].
        return Arrays.stream(players).map(p -> ((Player) p).name()).toList();
    }

    @Test
    void relationshipsAreKeptWithTheirInverseAndSeenFromAnotherSession() {
        Session session = begun();
        ooContObj cont = container(session);
        Team team = new Team("Reds");
        Player ann = new Player("Ann"), bob = new Player("Bob");
        cont.cluster(team);
        cont.cluster(ann);
        cont.cluster(bob);
        team.members().add(ann);
        // The link is formed once from each side, and both players end up in members in that
        // order, so bob is at index 1.
        bob.team().form(team);
        assertSame(team, ann.team().get());
        assertEquals(List.of("Ann", "Bob"), names(team.members().toArray(new Object[0])));
        assertEquals(1, team.members().indexOf(bob));
        String oid = team.getOid().getStoreString();
        session.commit();

        Session other = begun();
        Team read = (Team) other.getFD().objectFrom(oid);
        assertEquals("Bob", ((Player) read.members().get(1)).name());
        // scan() yields members in the same order, and the query string form picks out only the
        // member whose name matches.
        Iterator scan = read.members().scan();
        assertEquals("Ann", ((Player) scan.next()).name());
        Player readBob = (Player) scan.next();
        assertFalse(scan.hasNext());
        assertSame(readBob, read.members().scan("name == 'Bob'").next());
        assertSame(read, readBob.team().get());
        // Clearing the to-one end also takes the player out of the team's members.
        readBob.team().clear();
        assertFalse(read.members().includes(readBob));
        other.commit();
    }

    @Test
    void inlineAndOneWayRelationships() {
        Session session = begun();
        ooContObj cont = container(session);
        Player ann = new Player("Ann"), bob = new Player("Bob"), cid = new Player("Cid");
        Locker locker = new Locker();
        for (Object o : new Object[] {ann, bob, cid, locker})
            cont.cluster(o);
        bob.locker().form(locker);
        // The locker already belonged to bob, so forming it for ann moves it: the owner becomes
        // ann and bob's locker no longer exists.
        ann.locker().form(locker);
        assertSame(ann, locker.owner().get());
        assertFalse(bob.locker().exists());

        ann.coach().form(bob);
        // Forming a to-one again replaces its target, so cid takes the place of bob.
        ann.coach().form(cid);
        assertSame(cid, ann.coach().get());
        assertFalse(cid.coach().exists());
        ann.partners().add(bob);
        ann.partners().add(cid);
        // ensureCapacity does not change the count, which stays at 2.
        ann.partners().ensureCapacity(10);
        assertEquals(2, ann.partners().size());
        // As a vector, the object holds what its inline to-many ends hold: not its inline locker.
        ann.ensureCapacity(10);
        ann.trimToSize();
        assertEquals(2, ann.size());
        ann.partners().remove(bob);
        assertEquals(List.of("Cid"), names(ann.partners().toArray(new Object[0])));
        // partners is one way, so bob gets no partner end of his own.
        assertFalse(bob.partners().exists());
        session.commit();

        session.begin();
        ann.partners().clear();
        ann.locker().drop(locker);
        // Clearing the partners and dropping the locker are both aborted, so Cid and the locker's
        // owner are back after the next begin.
        session.abort();
        session.begin();
        assertEquals(1, ann.partners().size());
        assertSame(ann, locker.owner().get());
        session.commit();
    }

    @Test
    void relationshipsFormedOnTransientObjectsAreCarriedOver() {
        Session session = begun();
        ooContObj cont = container(session);
        Player ann = new Player("Ann"), bob = new Player("Bob"), cid = new Player("Cid");
        Locker locker = new Locker(), spare = new Locker();
        cont.cluster(spare);
        bob.locker().form(spare);
        ann.locker().form(locker);
        ann.coach().form(cid);
        ann.partners().add(bob);
        ann.partners().add(cid);
        // Both ends are readable while ann and locker are still transient.
        assertSame(ann, locker.owner().get());
        cont.cluster(ann);
        // Clustering ann alone made persistent the locker, bob and cid, each reached through one
        // of ann's relationships.
        assertTrue(locker.isPersistent() && bob.isPersistent() && cid.isPersistent());
        assertSame(locker, ann.locker().get());
        assertSame(ann, locker.owner().get());
        assertEquals(List.of("Bob", "Cid"), names(ann.partners().toArray(new Object[0])));
        // The spare was persistent from the start; clearing its owner end also clears bob's locker
        // end, so the inverse is kept.
        spare.owner().clear();
        assertFalse(bob.locker().exists());
        String oid = ann.getOid().getStoreString();
        session.commit();

        Session other = begun();
        Player read = (Player) other.getFD().objectFrom(oid);
        assertEquals("Cid", ((Player) read.coach().get()).name());
        // Going from the read player to its locker and back through owner returns that same read
        // object.
        assertSame(read, ((Locker) read.locker().get()).owner().get());
        other.commit();
    }

    @Test
    void toManyInversesFormedOnTransientObjectsAreCarriedOver() {
        Session session = begun();
        ooContObj cont = container(session);
        Team team = new Team("Blues"), rival = new Team("Golds");
        Player ann = new Player("Ann"), bob = new Player("Bob");
        team.members().add(ann);
        bob.team().form(team);
        ann.favourites().add(rival);
        rival.fans().add(bob);
        assertSame(team, ann.team().get());
        assertEquals(List.of("Ann", "Bob"), names(team.members().toArray(new Object[0])));
        assertSame(rival, bob.favourites().get(0));
        cont.cluster(team);
        // Only team was clustered: ann and bob are reached through members, and rival through
        // their favourites, one step further out.
        assertTrue(ann.isPersistent() && bob.isPersistent() && rival.isPersistent());
        String oid = team.getOid().getStoreString(), rivalOid = rival.getOid().getStoreString();
        session.commit();

        Session other = begun();
        Team read = (Team) other.getFD().objectFrom(oid);
        Team readRival = (Team) other.getFD().objectFrom(rivalOid);
        assertEquals(List.of("Ann", "Bob"), names(read.members().toArray(new Object[0])));
        // The fans keep the order the links were made in: ann through her favourites first, then
        // bob through rival.fans.
        assertEquals(List.of("Ann", "Bob"), names(readRival.fans().toArray(new Object[0])));
        Player readBob = (Player) read.members().get(1);
        assertSame(read, readBob.team().get());
        assertSame(readRival, readBob.favourites().get(0));
        other.commit();
    }

    @Test
    void aRefusedOrRepeatedTransientLinkLeavesNoHalfOfIt() {
        // No session is kept or committed, and every object here stays transient.
        begun();
        Team team = new Team("Blues"), rival = new Team("Golds");
        Player ann = new Player("Ann");
        team.members().add(ann);
        // ann already has a team, and Player.team holds only one, so a second team cannot add her;
        // the assertion below shows nothing was left on the rival's side either.
        assertThrows(ObjyRuntimeException.class, () -> rival.members().add(ann));
        assertFalse(rival.members().includes(ann));
        rival.fans().add(ann);
        rival.fans().add(ann);
        rival.fans().remove(ann);
        // After a repeated add, a single remove leaves ann's favourites without rival.
        assertFalse(ann.favourites().includes(rival));
    }

    @Test
    void relatedObjectsAreReadBackAfterTheConnectionReopens() throws Exception {
        Session session = begun();
        ooContObj cont = container(session);
        Team team = new Team("Pinks");
        Player ann = new Player("Ann");
        cont.cluster(team);
        cont.cluster(ann);
        team.members().add(ann);
        ann.favourites().add(team);
        String oid = ann.getOid().getStoreString();
        session.commit();
        // Only the OID string carries over; the connection is opened again from boot before a new
        // session reads ann back.
        connection.close();

        connection = Connection.open(boot, Database.openReadWrite);
        Session later = begun();
        Player read = (Player) later.getFD().objectFrom(oid);
        assertEquals("Pinks", ((Team) read.team().get()).name());
        // Going from ann to her first favourite team and back through its first fan leads to the
        // same read player.
        assertSame(read, ((Team) read.favourites().get(0)).fans().get(0));
        later.commit();
    }

    @Test
    void deletingAnObjectDropsItsRelationshipsAndPropagates() {
        Session session = begun();
        ooContObj cont = container(session);
        Team team = new Team("Greens"), other = new Team("Others");
        Player ann = new Player("Ann"), bob = new Player("Bob"), cid = new Player("Cid");
        for (Object o : new Object[] {team, other, ann, bob, cid})
            cont.cluster(o);
        team.members().add(ann);
        team.members().add(bob);
        other.members().add(cid);
        ann.coach().form(bob);
        bob.delete();
        assertEquals(List.of("Ann"), names(team.members().toArray(new Object[0])));
        // Deleting bob removes him from the team's members and also clears ann's one-way coach
        // link to him.
        assertNull(ann.coach().get());
        String annOid = ann.getOid().getStoreString();

        other.deleteNoProp();
        // deleteNoProp removes the team but not its member cid; cid's link to the team is gone.
        assertFalse(cid.isDead());
        assertFalse(cid.team().exists());
        team.delete();
        // Deleting the team propagates to its remaining member ann, and her relationships then
        // throw ObjectIsDeadException.
        assertTrue(ann.isDead());
        assertThrows(ObjectIsDeadException.class, () -> ann.team().get());
        session.commit();

        Session later = begun();
        // ann's OID was taken before the deletion, so after commit it no longer resolves.
        assertThrows(ObjectNotFoundException.class, () -> later.getFD().objectFrom(annOid));
        later.commit();
    }

    @Test
    void misuseIsRefused() {
        // With this persistence policy set, a link from the transient bob is refused rather than
        // carried over as in the tests above.
        connection.setPersistencePolicy(1);
        Session session = begun();
        ooContObj cont = container(session);
        Team team = new Team("Whites");
        Player ann = new Player("Ann"), bob = new Player("Bob");
        cont.cluster(team);
        cont.cluster(ann);
        assertThrows(ObjectNotPersistentException.class, () -> bob.team().form(team));
        team.members().add(ann);
        cont.cluster(bob);
        // bob was never linked to the team, so removing or dropping that link from either end
        // throws.
        assertThrows(ObjyRuntimeException.class, () -> team.members().remove(bob));
        assertThrows(ObjyRuntimeException.class, () -> bob.team().drop(team));
        session.commit();
    }
}
