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
        if (d.state.get(Partitions.PARTITION).equals(ap))
            d.state.put(Partitions.PARTITION, images.firstKey());
    }

    /** The partition that contains the database, or -1. */
    static long jooDBObj_containingPartition(ExternalInterface self, int slot, long db) {
        Engine.Obj d = db(Engine.context(slot), db);
        Object ap = d == null ? null : d.state.get(Partitions.PARTITION);
        return ap == null ? -1 : (Long) ap;
    }

    /** Only a partition that holds an image of the database can contain it. */
    static void jooDBObj_changePartition(ExternalInterface self, int slot, long db, long ap) {
        Context c = Engine.context(slot);
        if (ap(c, ap) != null && image(c, db, ap) != null)
            c.fd.write(c, db).state.put(Partitions.PARTITION, ap);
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
