package com.dorvevik.pm;

import java.util.TreeMap;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Partitions;
import oojava.Partitions.Image;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for autonomous partitions and database images, over
 * oojava.Partitions; one group of the chain that ExternalInterfaceNatives extends. (The natives
 * of Ref and VArray fields live in ExternalInterfaceRefBindingNatives and
 * ExternalInterfaceVArrayBindingNatives, as the bridge names them after their nested classes.)
 */
class PartitionNatives extends SchemaProposalNatives {
    PartitionNatives() {}

    /** The partition with the id; else an object-not-found error and null. */
    private static Engine.Obj ap(Context c, long id) {
        Engine.Obj o = c.fd.get(id);
        if (Partitions.isPartition(o))
            return o;
        Engine.error(c, Engine.OBJECT_NOT_FOUND, "partition " + Long.toHexString(id) + " not found");
        return null;
    }

    private static Engine.Obj db(Context c, long id) {
        Engine.Obj o = c.fd.get(id);
        if (o != null && Engine.isDatabase(id))
            return o;
        Engine.error(c, Engine.OBJECT_NOT_FOUND, "database " + Long.toHexString(id) + " not found");
        return null;
    }

    private static Object field(int slot, long ap, String name) {
        Engine.Obj o = ap(Engine.context(slot), ap);
        return o == null ? null : o.fields.get(name);
    }

    // Partitions of the federation

    static long jooAPObj(ExternalInterface self, int slot, long fd, String name, String lockServerHost, String sysDBFileHost, String sysDBFilePath) {
        return newAP(Engine.context(slot), name, lockServerHost, sysDBFileHost, sysDBFilePath, null, null, null, null, 1);
    }

    static long jooAPObj(ExternalInterface self, int slot, long fd, String name, String lockServerHost, String sysDBFileHost, String sysDBFilePath,
                         String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight) {
        return newAP(Engine.context(slot), name, lockServerHost, sysDBFileHost, sysDBFilePath, bootFileHost, bootFilePath, jnlDirHost, jnlDirPath, weight);
    }

    private static long newAP(Context c, String name, String lockServerHost, String sysDBFileHost, String sysDBFilePath,
                              String bootFileHost, String bootFilePath, String jnlDirHost, String jnlDirPath, int weight) {
        if (c.fd.named(Partitions.all(c.fd), name) != null) {
            Engine.error(c, Engine.FAILED, "partition " + name + " already exists");
            return -1;
        }
        Engine.Obj ap = Partitions.create(c, name);
        String[][] settings = {{"lockServerHost", lockServerHost}, {"sysDBFileHost", sysDBFileHost}, {"sysDBFilePath", sysDBFilePath},
            {"bootFileHost", bootFileHost}, {"bootFilePath", bootFilePath}, {"jnlDirHost", jnlDirHost}, {"jnlDirPath", jnlDirPath}};
        for (String[] s : settings)
            ap.fields.put(s[0], s[1]);
        ap.fields.put("weight", weight);
        ap.fields.put("offline", false);
        return ap.id;
    }

    /** The id of the named partition, or -1. */
    static long jooFDObj_hasAP(ExternalInterface self, int slot, long fd, String name) {
        Engine.Obj ap = Engine.context(slot).fd.named(Partitions.all(Engine.context(slot).fd), name);
        return ap == null ? -1 : ap.id;
    }

    /** The partition whose boot file the federation was opened by, or 0. */
    static long jooFDObj_bootAP(ExternalInterface self, int slot, long fd) {
        Engine.Obj ap = Partitions.boot(Engine.context(slot).fd);
        return ap == null ? 0 : ap.id;
    }

    static long jooFDObjContainedAPItr(ExternalInterface self, int slot, long fd) {
        return Engine.handle(new Engine.Cursor(Partitions.all(Engine.context(slot).fd)));
    }

    static long jItrNextAP(ExternalInterface self, int slot, long itr) {
        return Engine.next(itr);
    }

    static void jItrCloseAPItr(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
    }

    /** A partition that still holds images of databases is not deleted. */
    static void jooAPObj_delete(ExternalInterface self, int slot, long ap) {
        Context c = Engine.context(slot);
        if (ap(c, ap) == null)
            return;
        if (!imagesIn(c, ap).isEmpty()) {
            Engine.error(c, Engine.FAILED, "partition " + c.fd.get(ap).name + " still holds images of databases");
            return;
        }
        c.fd.remove(c, ap);
    }

    static String jooAPObj_name(ExternalInterface self, int slot, long ap) {
        Engine.Obj o = ap(Engine.context(slot), ap);
        return o == null ? null : o.name;
    }

    static long jooAPObj_number(ExternalInterface self, int slot, long ap) {
        Engine.Obj o = ap(Engine.context(slot), ap);
        return o == null ? 0 : o.slotNumber();
    }

    static String jooAPObj_bootFileHost(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "bootFileHost");
    }

    static String jooAPObj_bootFilePath(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "bootFilePath");
    }

    static String jooAPObj_jnlDirHost(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "jnlDirHost");
    }

    static String jooAPObj_jnlDirPath(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "jnlDirPath");
    }

    static String jooAPObj_lockServerHost(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "lockServerHost");
    }

    static String jooAPObj_sysDBFileHost(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "sysDBFileHost");
    }

    static String jooAPObj_sysDBFilePath(ExternalInterface self, int slot, long ap) {
        return (String) field(slot, ap, "sysDBFilePath");
    }

    static int jooAPObj_getPartitionWeight(ExternalInterface self, int slot, long ap) {
        Object weight = field(slot, ap, "weight");
        return weight == null ? 0 : (Integer) weight;
    }

    private static void set(int slot, long ap, String name, Object value) {
        Context c = Engine.context(slot);
        if (ap(c, ap) != null)
            c.fd.write(c, ap).fields.put(name, value);
    }

    static void jooAPObj_setPartitionWeight(ExternalInterface self, int slot, long ap, int weight) {
        set(slot, ap, "weight", weight);
    }

    static void jooAPObj_markOffline(ExternalInterface self, int slot, long ap) {
        set(slot, ap, "offline", true);
    }

    static void jooAPObj_markOnline(ExternalInterface self, int slot, long ap) {
        set(slot, ap, "offline", false);
    }

    static boolean jooAPObj_isOffline(ExternalInterface self, int slot, long ap) {
        return Boolean.TRUE.equals(field(slot, ap, "offline"));
    }

    static boolean jooAPObj_isAccessible(ExternalInterface self, int slot, long ap) {
        return !jooAPObj_isOffline(self, slot, ap);
    }

    /** Each database with an image in the partition must have a quorum that the image is part of. */
    static void jooAPObj_ensureAllImagesInQuorums(ExternalInterface self, int slot, long ap) {
        Context c = Engine.context(slot);
        if (ap(c, ap) != null)
            for (Engine.Obj d : imagesIn(c, ap))
                if (!inQuorum(c, d, ap))
                    return;
    }

    /** The id that the name names in the partition's scope, or -1. */
    static long jooAPObj_lookupObj(ExternalInterface self, int slot, long ap, String name, int openMode) {
        Engine.Obj o = ap(Engine.context(slot), ap);
        Long id = o == null ? null : o.names.get(name);
        return id == null ? -1 : id;
    }

    // Images of databases in partitions

    /** The databases with an image in the partition. */
    private static java.util.List<Engine.Obj> imagesIn(Context c, long ap) {
        return c.fd.select(o -> Engine.isDatabase(o.id) && Partitions.images(o).containsKey(ap));
    }

    static long jooAPObjImagesContainedItr(ExternalInterface self, int slot, long ap) {
        return Engine.handle(new Engine.Cursor(imagesIn(Engine.context(slot), ap)));
    }

    static long jooDBObjContainingImageItr(ExternalInterface self, int slot, long db) {
        Context c = Engine.context(slot);
        Engine.Obj d = db(c, db);
        return d == null ? -1 : Engine.handle(new Engine.Cursor(c.fd.select(o -> Partitions.images(d).containsKey(o.id))));
    }

    /** A new image of the database in the partition; the first image's partition contains the database. */
    static void jooDBObj_replicate(ExternalInterface self, int slot, long db, long ap, String host, String path, long weight) {
        Context c = Engine.context(slot);
        if (db(c, db) == null || ap(c, ap) == null)
            return;
        if (Partitions.images(c.fd.get(db)).containsKey(ap)) {
            Engine.error(c, Engine.FAILED, "database " + c.fd.get(db).name + " already has an image in partition " + c.fd.get(ap).name);
            return;
        }
        Engine.Obj d = c.fd.write(c, db);
        TreeMap<Long, Image> images = Partitions.images(d);
        images.put(ap, new Image(host, path, weight));
        d.state.put(Partitions.IMAGES, images);
        d.state.putIfAbsent(Partitions.PARTITION, ap);
    }

    static boolean jooDBObj_hasImageIn(ExternalInterface self, int slot, long db, long ap) {
        Engine.Obj d = db(Engine.context(slot), db);
        return d != null && Partitions.images(d).containsKey(ap);
    }

    /** The image in the partition; else an error and null. */
    private static Image image(Context c, long db, long ap) {
        Engine.Obj d = db(c, db);
        Image image = d == null ? null : Partitions.images(d).get(ap);
        if (d != null && image == null)
            Engine.error(c, Engine.FAILED, "database " + d.name + " has no image in partition " + Long.toHexString(ap));
        return image;
    }

    /**
     * Deletes the database's image in the partition. The last image goes only with the database
     * itself, when deleteDBifLast asks for it; the containing partition passes to the next image.
     */
    static void jooDBObj_deleteImage(ExternalInterface self, int slot, long db, long ap, boolean deleteDBifLast) {
        Context c = Engine.context(slot);
        if (image(c, db, ap) == null)
            return;
        if (Partitions.images(c.fd.get(db)).size() == 1) {
            if (!deleteDBifLast)
                Engine.error(c, Engine.FAILED, "the image in partition " + c.fd.get(ap).name + " is the last image of database " + c.fd.get(db).name);
            else
                for (Engine.Obj o : c.fd.select(o -> o.id >>> 48 == db >>> 48))
                    c.fd.remove(c, o.id);
            return;
        }
        Engine.Obj d = c.fd.write(c, db);
        TreeMap<Long, Image> images = Partitions.images(d);
        images.remove(ap);
        d.state.remove(Partitions.READ_IMAGE, ap);
        if (d.state.get(Partitions.PARTITION).equals(ap))
            d.state.put(Partitions.PARTITION, images.firstKey());
    }

    /** The partition kept under the key in the database's state, or -1. */
    private static long partition(int slot, long db, String key) {
        Engine.Obj d = db(Engine.context(slot), db);
        Object ap = d == null ? null : d.state.get(key);
        return ap == null ? -1 : (Long) ap;
    }

    /** Keeps the partition under the key in the database's state; only a partition that holds an image of it. */
    private static void putImagePartition(int slot, long db, long ap, String key) {
        Context c = Engine.context(slot);
        if (ap(c, ap) != null && image(c, db, ap) != null)
            c.fd.write(c, db).state.put(key, ap);
    }

    /** The partition that contains the database, or -1. */
    static long jooDBObj_containingPartition(ExternalInterface self, int slot, long db) {
        return partition(slot, db, Partitions.PARTITION);
    }

    static void jooDBObj_changePartition(ExternalInterface self, int slot, long db, long ap) {
        putImagePartition(slot, db, ap, Partitions.PARTITION);
    }

    /** The partition whose image reads use, or -1. */
    static long jooDBObj_getReadImage(ExternalInterface self, int slot, long db) {
        return partition(slot, db, Partitions.READ_IMAGE);
    }

    static void jooDBObj_setReadImage(ExternalInterface self, int slot, long db, long ap) {
        putImagePartition(slot, db, ap, Partitions.READ_IMAGE);
    }

    static long jooDBObj_getTieBreaker(ExternalInterface self, int slot, long db) {
        return partition(slot, db, Partitions.TIE_BREAKER);
    }

    static void jooDBObj_setTieBreaker(ExternalInterface self, int slot, long db, long ap) {
        Context c = Engine.context(slot);
        if (db(c, db) != null && ap(c, ap) != null)
            c.fd.write(c, db).state.put(Partitions.TIE_BREAKER, ap);
    }

    static void jooDBObj_clearTieBreaker(ExternalInterface self, int slot, long db) {
        Context c = Engine.context(slot);
        if (db(c, db) != null)
            c.fd.write(c, db).state.remove(Partitions.TIE_BREAKER);
    }

    // Availability and quorums

    /** An image is available and accessible while its partition is online. */
    static boolean jooDBObj_isImageAvailable(ExternalInterface self, int slot, long db, long ap) {
        Context c = Engine.context(slot);
        return image(c, db, ap) != null && Partitions.online(c.fd, ap);
    }

    static boolean jooDBObj_isImageAccessible(ExternalInterface self, int slot, long db, long ap) {
        return jooDBObj_isImageAvailable(self, slot, db, ap);
    }

    /** A database is available while its images in online partitions form a quorum. */
    static boolean jooDBObj_isAvailable(ExternalInterface self, int slot, long db) {
        Context c = Engine.context(slot);
        Engine.Obj d = db(c, db);
        return d != null && Partitions.quorum(c.fd, d);
    }

    /** The summed weight of the database's images in online partitions. */
    static int jooDBObj_availability(ExternalInterface self, int slot, long db) {
        Context c = Engine.context(slot);
        Engine.Obj d = db(c, db);
        return d == null ? 0 : (int) Partitions.weight(c.fd, d, true);
    }

    /** Whether the database's image in the partition is online and part of a quorum; else an error. */
    private static boolean inQuorum(Context c, Engine.Obj d, long ap) {
        if (Partitions.online(c.fd, ap) && Partitions.quorum(c.fd, d))
            return true;
        Engine.error(c, Engine.FAILED, "the image of database " + d.name + " in partition " + c.fd.get(ap).name + " is not in a quorum");
        return false;
    }

    static void jooDBObj_ensureImageInQuorum(ExternalInterface self, int slot, long db, long ap) {
        Context c = Engine.context(slot);
        if (image(c, db, ap) != null)
            inQuorum(c, c.fd.get(db), ap);
    }

    static void jooDBObj_allowNonQuorumRead(ExternalInterface self, int slot, long db, boolean allow) {
        Context c = Engine.context(slot);
        if (db(c, db) != null)
            c.fd.write(c, db).state.put(Partitions.NON_QUORUM_READ_ALLOWED, allow);
    }

    static boolean jooDBObj_allowNonQuorumRead(ExternalInterface self, int slot, long db) {
        Engine.Obj d = db(Engine.context(slot), db);
        return d != null && Boolean.TRUE.equals(d.state.get(Partitions.NON_QUORUM_READ_ALLOWED));
    }

    static boolean jooDBObj_isNonQuorumRead(ExternalInterface self, int slot, long db) {
        Engine.Obj d = db(Engine.context(slot), db);
        return d != null && Boolean.TRUE.equals(d.state.get(Partitions.NON_QUORUM_READ));
    }

    /**
     * Opens the database with a quorum of its images; without one, a read (open mode 0) where
     * non-quorum reads are allowed uses an image in an online partition, and anything else is refused.
     */
    static void jooDBObj_negotiateDBView(ExternalInterface self, int slot, long db, int openMode) {
        Context c = Engine.context(slot);
        Engine.Obj d = db(c, db);
        if (d == null)
            return;
        boolean quorum = Partitions.quorum(c.fd, d);
        if (!quorum && (openMode != 0 || !jooDBObj_allowNonQuorumRead(self, slot, db)
                || Partitions.images(d).keySet().stream().noneMatch(ap -> Partitions.online(c.fd, ap)))) {
            Engine.error(c, Engine.FAILED, "no quorum of the images of database " + d.name);
            return;
        }
        c.fd.write(c, db).state.put(Partitions.NON_QUORUM_READ, !quorum);
    }

    static long jooDBObj_numImages(ExternalInterface self, int slot, long db) {
        Engine.Obj d = db(Engine.context(slot), db);
        return d == null ? 0 : Partitions.images(d).size();
    }

    static boolean jooDBObj_isReplicated(ExternalInterface self, int slot, long db) {
        return jooDBObj_numImages(self, slot, db) > 1;
    }

    static long jooDBObj_getImageWeight(ExternalInterface self, int slot, long db, long ap) {
        Image image = image(Engine.context(slot), db, ap);
        return image == null ? 0 : image.weight();
    }

    static void jooDBObj_setImageWeight(ExternalInterface self, int slot, long db, long ap, long weight) {
        Context c = Engine.context(slot);
        Image image = image(c, db, ap);
        if (image != null)
            Partitions.images(c.fd.write(c, db)).put(ap, new Image(image.host(), image.path(), weight));
    }

    static String jooDBObj_getImageHostName(ExternalInterface self, int slot, long db, long ap) {
        Image image = image(Engine.context(slot), db, ap);
        return image == null ? null : image.host();
    }

    static String jooDBObj_getImagePathName(ExternalInterface self, int slot, long db, long ap) {
        Image image = image(Engine.context(slot), db, ap);
        return image == null ? null : image.path();
    }

    static String jooDBObj_getImageFileName(ExternalInterface self, int slot, long db, long ap) {
        Image image = image(Engine.context(slot), db, ap);
        return image == null ? null : Partitions.fileName(image.path());
    }
}
