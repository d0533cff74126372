package oojava;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The autonomous partitions of a federation and the images of its databases. A partition is a
 * stored Obj of type 1009 with id 0-0-1-number, its name and its settings as fields, and the
 * names it scopes. A database keeps its images, by the id of the partition that holds each, and
 * the partition that contains it, in its state. A partition is available while it is online; the
 * images in online partitions vote with their weights for a quorum of the database.
 */
public final class Partitions {
    public static final long TYPE = 1009;
    /** State keys of a database: TreeMap of partition id to Image, and the containing partition id. */
    public static final String IMAGES = "images";
    public static final String PARTITION = "partition";
    /** State keys of a database: the partitions of the read image and the tie breaker, and its non-quorum read flags. */
    public static final String READ_IMAGE = "readImage";
    public static final String TIE_BREAKER = "tieBreaker";
    public static final String NON_QUORUM_READ_ALLOWED = "nonQuorumReadAllowed";
    public static final String NON_QUORUM_READ = "nonQuorumRead";

    /** An image of a database in a partition. */
    public record Image(String host, String path, long weight) {}

    private Partitions() {}

    public static boolean isPartition(Engine.Obj o) {
        return o != null && o.typeN == TYPE;
    }

    public static List<Engine.Obj> all(Engine.Federation fd) {
        return fd.select(Partitions::isPartition);
    }

    /** A new partition with the next free number. */
    public static synchronized Engine.Obj create(Engine.Context c, String name) {
        int number = 0;
        for (Engine.Obj o : all(c.fd))
            number = Math.max(number, o.slotNumber());
        return c.fd.add(c, new Engine.Obj(Engine.id(0, 0, 1, number + 1), TYPE, name));
    }

    /** The partition whose boot file is the federation's own, or null. */
    public static Engine.Obj boot(Engine.Federation fd) {
        for (Engine.Obj o : all(fd)) {
            Object path = o.fields.get("bootFilePath");
            if (path != null && Engine.canonical((String) path).equals(fd.bootFile))
                return o;
        }
        return null;
    }

    /** The images of a database; empty when it has none. */
    @SuppressWarnings("unchecked")
    public static TreeMap<Long, Image> images(Engine.Obj db) {
        Object images = db.state.get(IMAGES);
        return images == null ? new TreeMap<>() : (TreeMap<Long, Image>) images;
    }

    /** Whether the id is of a partition that is online. */
    public static boolean online(Engine.Federation fd, Object ap) {
        Engine.Obj o = ap == null ? null : fd.get((Long) ap);
        return isPartition(o) && !Boolean.TRUE.equals(o.fields.get("offline"));
    }

    /** The summed weight of the database's images, of all or only of those in online partitions. */
    public static long weight(Engine.Federation fd, Engine.Obj db, boolean onlineOnly) {
        long weight = 0;
        for (var image : images(db).entrySet())
            if (!onlineOnly || online(fd, image.getKey()))
                weight += image.getValue().weight();
        return weight;
    }

    /**
     * Whether the images in online partitions form a quorum of the database: more than half of the
     * weight of its images, or just half of it with its tie breaker online. A database without
     * images needs no votes.
     */
    public static boolean quorum(Engine.Federation fd, Engine.Obj db) {
        long total = weight(fd, db, false), online = 2 * weight(fd, db, true);
        return online > total || online == total && (images(db).isEmpty() || online(fd, db.state.get(TIE_BREAKER)));
    }

    public static String fileName(String path) {
        return path == null ? null : new File(path).getName();
    }
}
