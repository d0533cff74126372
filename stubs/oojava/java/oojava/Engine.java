package oojava;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The in-memory model that the {@code *Natives} classes share, for the life of the process:
 * federations by boot file, the session contexts (slots) with their error sinks, the
 * transactions (commit keeps, abort runs the undo log backwards) and the handles of
 * iterators and other native-side objects.
 */
public final class Engine {
    /** Error ids that the project's ErrorManager maps to its exceptions. */
    public static final long OBJECT_NOT_FOUND = 2529;
    public static final long TRANSACTION_NOT_IN_PROGRESS = 2114;
    public static final long LOCK_NOT_GRANTED = 3001;
    public static final long DATABASE_IS_READ_ONLY = 2111;
    /** The state key that marks a read-only database. */
    public static final String READ_ONLY = "readOnly";
    /** State keys of a database, or of a container that has its own: the host and path of its file, its weight, its page size. */
    public static final String HOST = "host";
    public static final String PATH = "path";
    public static final String WEIGHT = "weight";
    public static final String PAGE_SIZE = "pageSize";
    /** The state key of a container's count of the pages its objects have filled since it was created. */
    public static final String PAGES = "pages";
    /** Any other failure: an id that no exception is mapped to. */
    public static final long FAILED = 1;

    private static final Map<String, Federation> federations = new HashMap<>();
    private static final Map<Integer, Context> contexts = new HashMap<>();
    private static final Map<Long, Object> handles = new HashMap<>();
    private static final ThreadLocal<Context> current = new ThreadLocal<>();
    private static int nextSlot = 1;
    private static long nextHandle = 1;
    private static long nextTransactionId = 1;
    private static long federationCount;

    private Engine() {}

    /** One session's native side: its slot, its error sink and its transaction. */
    public static final class Context {
        public final int slot;
        public final Federation fd;
        final Object errorManager;
        boolean active;
        int nestCount;
        long transactionId;
        final List<Runnable> undo = new ArrayList<>();
        /** Containers changed by the open transaction. */
        final java.util.Set<Long> changedContainers = new java.util.HashSet<>();
        /** The update locks that the open transaction holds. */
        final java.util.Set<Long> locks = new java.util.HashSet<>();
        /** The last lock refused: the holder's transaction id, the object and the lock mode. */
        public long[] refused;
        /** Transaction listeners by handle. */
        public final java.util.TreeMap<Long, Object> listeners = new java.util.TreeMap<>();
        /** The containers that the open transaction has opened, to their versions then. */
        public final Map<Long, Integer> opened = new HashMap<>();
        /** The session's settings as the engine took them (hot mode, use of indexes). */
        public final Map<String, Object> settings = new HashMap<>();

        Context(int slot, Federation fd, Object errorManager) {
            this.slot = slot;
            this.fd = fd;
            this.errorManager = errorManager;
        }

        public boolean isActive() {
            return active;
        }

        public int nestCount() {
            return nestCount;
        }

        public long transactionId() {
            return transactionId;
        }
    }

    /**
     * A stored object: the federation itself, a database, a container or an object. Its id is
     * its oid in store-long form, db << 48 | container << 32 | page << 16 | slot.
     */
    public static final class Obj implements Cloneable {
        public final long id;
        public long typeN;
        public String name;
        /** Field values by member name: boxed basics, strings, ids of referenced objects. */
        public HashMap<String, Object> fields = new HashMap<>();
        /** The names that this object scopes, to the ids they name. */
        public HashMap<String, Long> names = new HashMap<>();
        /**
         * What the engine keeps for the object beyond its fields (relationships, collection
         * elements, ...), by kind. A value is immutable, or an ArrayList, HashMap or TreeMap of
         * immutable values: write() saves a copy of those for an abort to restore.
         */
        public HashMap<String, Object> state = new HashMap<>();
        /** Bumped when a transaction that changed the container commits. */
        public int version = 1;
        /** Slots handed out in a container. */
        int nextSlot = 1;

        Obj(long id, long typeN, String name) {
            this.id = id;
            this.typeN = typeN;
            this.name = name;
        }

        Obj copy() {
            try {
                Obj o = (Obj) super.clone();
                o.fields = new HashMap<>(fields);
                o.names = new HashMap<>(names);
                o.state = new HashMap<>();
                state.forEach((k, v) -> o.state.put(k, v instanceof java.util.TreeMap ? new java.util.TreeMap<>((java.util.TreeMap<?, ?>) v)
                    : v instanceof HashMap ? new HashMap<>((HashMap<?, ?>) v) : v instanceof ArrayList ? new ArrayList<>((ArrayList<?>) v) : v));
                return o;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public int db() {
            return (int) (id >>> 48);
        }

        public int oc() {
            return (int) (id >>> 32) & 0xFFFF;
        }

        public int page() {
            return (int) (id >>> 16) & 0xFFFF;
        }

        public int slotNumber() {
            return (int) id & 0xFFFF;
        }
    }

    public static boolean isDatabase(long id) {
        return id >>> 48 != 0 && (id & 0xFFFFFFFFFFFFL) == 0;
    }

    public static boolean isContainer(long id) {
        return (id >>> 32 & 0xFFFF) != 0 && (id & 0xFFFFFFFFL) == 0;
    }

    public static long id(int db, int oc, int page, int slot) {
        return (long) db << 48 | (long) oc << 32 | (long) page << 16 | slot;
    }

    /** The federation's own id. */
    public static final long FD = id(0, 0, 0, 1);

    /** A federated database, named by its boot file, with everything stored in it. */
    public static final class Federation {
        public final String bootFile;
        /** Each federation of the process has a number of its own. */
        public final long number = ++federationCount;
        /** The page size of the federation, and of its databases and containers not given one of their own. */
        public final int pageSize = 16384;
        final HashMap<Long, Obj> objects = new HashMap<>();
        final HashMap<Long, Context> lockHolders = new HashMap<>();
        public final Schema schema = new Schema();
        /** The placement model that the boot file names (a line placement=<name>); null when it names none. */
        public String placementModel;

        Federation(String bootFile) {
            this.bootFile = bootFile;
            objects.put(FD, new Obj(FD, 1003, new File(bootFile).getName()));
        }

        public synchronized Obj get(long id) {
            return objects.get(id);
        }

        /** The object, saved first so that an abort of the context's transaction restores it. */
        public synchronized Obj write(Context c, long id) {
            Obj o = objects.get(id);
            changed(c, id);
            if (o != null) {
                Obj saved = o.copy();
                changed(c, () -> {
                    synchronized (this) {
                        objects.put(id, saved);
                    }
                });
            }
            return o;
        }

        public synchronized Obj add(Context c, Obj o) {
            objects.put(o.id, o);
            changed(c, o.id);
            changed(c, () -> {
                synchronized (this) {
                    objects.remove(o.id);
                }
            });
            return o;
        }

        public synchronized void remove(Context c, long id) {
            Obj o = objects.remove(id);
            changed(c, id);
            if (o != null)
                changed(c, () -> {
                    synchronized (this) {
                        objects.put(id, o);
                    }
                });
        }

        /** A setting kept in the state of the container, else in that of its database; null when neither has it. */
        public synchronized Object setting(long id, String key) {
            Obj cont = get(id & ~0xFFFFFFFFL);
            if (cont != null && cont.state.containsKey(key))
                return cont.state.get(key);
            Obj db = get(id & ~0xFFFFFFFFFFFFL);
            return db == null ? null : db.state.get(key);
        }

        public int pageSize(long id) {
            Object size = setting(id, PAGE_SIZE);
            return size == null ? pageSize : (Integer) size;
        }

        /** The pages that the objects of the container fill: each takes eight bytes, and eight a stored value, a string its characters besides. */
        public synchronized long usedPages(long cont) {
            long bytes = 0;
            for (Obj o : select(o -> o.id >>> 32 == cont >>> 32 && o.id != cont)) {
                bytes += 8;
                for (Object v : o.fields.values())
                    bytes += 8 + (v instanceof String ? ((String) v).length() : 0);
            }
            return (bytes + pageSize(cont) - 1) / pageSize(cont);
        }

        /** The databases, or the containers of a database when db is not 0. */
        public List<Obj> children(int db) {
            return select(o -> db == 0 ? isDatabase(o.id) : o.db() == db && isContainer(o.id));
        }

        public Obj named(List<Obj> objects, String name) {
            for (Obj o : objects)
                if (name != null && name.equals(o.name))
                    return o;
            return null;
        }

        /** A new database; number 0 takes the next free number. */
        public synchronized Obj newDatabase(Context c, String name, int number) {
            if (number == 0) {
                for (Obj o : children(0))
                    number = Math.max(number, o.db());
                number++;
            }
            return add(c, new Obj(id(number, 0, 0, 0), 1004, name));
        }

        public synchronized Obj newContainer(Context c, int db, long typeN, String name) {
            return newContainer(c, db, typeN, name, 0);
        }

        /** A new container; number 0 takes the next free number. */
        public synchronized Obj newContainer(Context c, int db, long typeN, String name, int number) {
            if (number == 0) {
                for (Obj o : children(db))
                    number = Math.max(number, o.oc());
                number++;
            }
            return add(c, new Obj(id(db, number, 0, 0), typeN, name));
        }

        /** A new object in the container. */
        public synchronized Obj newObject(Context c, long container, long typeN) {
            Obj cont = write(c, container);
            int n = cont.nextSlot++;
            return add(c, new Obj(container | (long) (1 + n / 0xFFFF) << 16 | (1 + n % 0xFFFF), typeN, null));
        }

        /** The objects that pass the test, in id order. */
        public synchronized List<Obj> select(java.util.function.Predicate<Obj> test) {
            List<Obj> out = new ArrayList<>();
            for (Obj o : objects.values())
                if (test.test(o))
                    out.add(o);
            out.sort((a, b) -> Long.compareUnsigned(a.id, b.id));
            return out;
        }
    }

    static String canonical(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return new File(path).getAbsolutePath();
        }
    }

    public static synchronized boolean exists(String bootFile) {
        return bootFile != null && new File(bootFile).isFile();
    }

    /** A new context on the federation of the boot file; -1 when the boot file does not exist. */
    public static synchronized int open(String bootFile, Object errorManager) {
        if (!exists(bootFile))
            return -1;
        Federation fd = federations.computeIfAbsent(canonical(bootFile), Federation::new);
        fd.placementModel = placementModel(bootFile);
        Context c = new Context(nextSlot++, fd, errorManager);
        contexts.put(c.slot, c);
        return c.slot;
    }

    /** The name after placement= on a line of the boot file; null when no line has it. */
    private static String placementModel(String bootFile) {
        try {
            for (String line : java.nio.file.Files.readAllLines(new File(bootFile).toPath()))
                if (line.trim().startsWith("placement="))
                    return line.trim().substring("placement=".length());
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public static synchronized void close(int slot) {
        Context c = contexts.remove(slot);
        if (c != null && c.active)
            abort(c);
        if (current.get() == c)
            current.set(null);
    }

    public static synchronized Context context(int slot) {
        return contexts.get(slot);
    }

    /** Slot 0 detaches the calling thread. */
    public static synchronized void switchTo(int slot) {
        current.set(contexts.get(slot));
    }

    public static Context current() {
        return current.get();
    }

    /** A nested begin only deepens the transaction. */
    public static synchronized void begin(Context c) {
        if (c.nestCount++ > 0)
            return;
        c.active = true;
        c.transactionId = nextTransactionId++;
        c.undo.clear();
        c.changedContainers.clear();
        c.opened.clear();
    }

    /**
     * Keeps the transaction's changes and bumps the versions of the containers it changed; only
     * the outermost commit ends the transaction, and a checkpoint keeps it open.
     */
    public static synchronized void commit(Context c, boolean checkpoint) {
        if (!checkpoint && --c.nestCount > 0)
            return;
        for (long cont : c.changedContainers) {
            Obj o = c.fd.get(cont);
            if (o != null) {
                o.version++;
                c.opened.computeIfPresent(cont, (k, v) -> o.version);
                o.state.merge(PAGES, c.fd.usedPages(cont), (a, b) -> Math.max((Long) a, (Long) b));
            }
        }
        c.undo.clear();
        c.changedContainers.clear();
        c.active = checkpoint;
        if (!checkpoint)
            unlock(c);
    }

    public static synchronized void abort(Context c) {
        for (int i = c.undo.size() - 1; i >= 0; i--)
            c.undo.get(i).run();
        c.undo.clear();
        c.changedContainers.clear();
        c.active = false;
        c.nestCount = 0;
        unlock(c);
    }

    private static void unlock(Context c) {
        for (long id : c.locks)
            c.fd.lockHolders.remove(id);
        c.locks.clear();
    }

    /**
     * Takes a lock in the context's transaction. Read locks (mode 0) are not kept; an update or
     * exclusive lock on an object that another open transaction has locked so is refused with
     * the lock-not-granted error.
     */
    public static synchronized boolean lock(Context c, long id, int mode) {
        if (mode == 0)
            return true;
        Obj db = c.fd.get(id & ~0xFFFFFFFFFFFFL);
        if (db != null && db.state.containsKey(READ_ONLY) && !isDatabase(id)) {
            error(c, DATABASE_IS_READ_ONLY, "database " + db.name + " is read-only");
            return false;
        }
        Context holder = c.fd.lockHolders.get(id);
        if (holder != null && holder != c && holder.active) {
            c.refused = new long[] {holder.transactionId, id, mode == 3 ? 3 : 2};
            error(c, LOCK_NOT_GRANTED, "lock not granted on " + Long.toHexString(id) + ": held by transaction " + holder.transactionId);
            return false;
        }
        c.fd.lockHolders.put(id, c);
        c.locks.add(id);
        return true;
    }

    /** Records how to take back a change made in the context's transaction. */
    public static synchronized void changed(Context c, Runnable undo) {
        if (c != null && c.active)
            c.undo.add(undo);
    }

    static synchronized void changed(Context c, long id) {
        if (c != null && c.active && (id >>> 32 & 0xFFFF) != 0)
            c.changedContainers.add(id & ~0xFFFFFFFFL);
    }

    /** The name of the machine that the process runs on. */
    public static String hostName() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException e) {
            return "localhost";
        }
    }

    /** A cursor over ids, behind an iterator handle. */
    public static final class Cursor {
        final long[] ids;
        int next;
        /** The id that next() gave last. */
        public long last;

        public Cursor(List<Obj> objects) {
            ids = objects.stream().mapToLong(o -> o.id).toArray();
        }

        /** The next id, or -1 at the end. */
        public long next() {
            return last = next < ids.length ? ids[next++] : -1;
        }
    }

    /** The next id of the cursor behind the handle; at the end -1, and the handle is freed. */
    public static synchronized long next(long cursor) {
        Cursor c = (Cursor) handles.get(cursor);
        long id = c == null ? -1 : c.next();
        if (id == -1)
            handles.remove(cursor);
        return id;
    }

    /** An instance of the class made without running a constructor. */
    public static Object allocate(Class<?> cls) {
        try {
            java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, cls);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized long handle(Object o) {
        long h = nextHandle++;
        handles.put(h, o);
        return h;
    }

    public static synchronized Object handle(long h) {
        return handles.get(h);
    }

    public static synchronized void release(long h) {
        handles.remove(h);
    }

    /**
     * Reports an error the way the engine does: through the session's ErrorManager callback, so
     * the project's wrapper raises the exception that it maps to the id.
     */
    public static void error(Context c, long id, String message) {
        if (c == null)
            throw new IllegalStateException(message);
        Log.error(id, message);
        try {
            Method m = c.errorManager.getClass().getDeclaredMethod("cpp_registerKernelError", int.class, long.class, String.class);
            m.setAccessible(true);
            m.invoke(c.errorManager, 2, id, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
