package com.dorvevik.pm;

import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.app.ooObj;
import java.lang.reflect.Method;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Partitions;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface that public calls reach; each takes the receiver first and,
 * for a session native, the session's slot.
 */
final class ExternalInterfaceNatives extends SchemaNatives {
    private ExternalInterfaceNatives() {}

    // Sessions

    static int jSessionPersistor_ooInitContext(ExternalInterface self, String bootFile, String name, int min, int max, ErrorManager errorManager) {
        return Engine.open(bootFile, errorManager);
    }

    static void jSessionPersistor_ooTermContext(ExternalInterface self, int slot, boolean reportFailure) {
        Engine.close(slot);
    }

    static void jSessionPersistor_ooSwitchContext(ExternalInterface self, int slot) {
        Engine.switchTo(slot);
    }

    static void jSessionPersistor_ooSetLockWait(ExternalInterface self, int slot, int timeout) {
    }

    static void jSessionPersistor_ooSetLockConflictInfo(ExternalInterface self, int slot, boolean info) {
    }

    /** The stand-in keeps everything in memory: cache settings change nothing. */
    static void jSessionPersistor_ooSetLargeObjectMemoryLimit(ExternalInterface self, int slot, long size) {
    }

    static void jSessionPersistor_ooSetHotMode(ExternalInterface self, int slot, boolean hotMode) {
        Engine.context(slot).settings.put("hotMode", NonSessionConnectionNatives.tuned(hotMode, Tuner::hotMode));
    }

    static void jSessionPersistor_ooUseIndex(ExternalInterface self, int slot, boolean useIndex) {
        Engine.context(slot).settings.put("useIndex", NonSessionConnectionNatives.tuned(useIndex, Tuner::useIndex));
    }

    static long jSessionPersistor_ooGetTransactionID(ExternalInterface self, int slot) {
        return Engine.context(slot).transactionId();
    }

    /** The federation of the calling thread's session is placement-managed when its boot file names a placement model. */
    static boolean jSessionPersistor_hasPlacementModel() {
        Context c = Engine.current();
        return c != null && c.fd.placementModel != null;
    }

    static long jooFDObj(ExternalInterface self, int slot) {
        return Engine.FD;
    }

    // Transactions: the transaction handle is the slot; the listeners hear of each step.

    static long jooTrans(ExternalInterface self, int slot) {
        return slot;
    }

    static void jooTrans_begin(ExternalInterface self, int slot, long tx, int openMode, int mrowMode, int waitOption, int indexMode, boolean recoveryAutomatic) {
        Context c = Engine.context(slot);
        tell(c, "onTransactionBegin", c.nestCount(), openMode, mrowMode, NonSessionConnectionNatives.tuned(indexMode, Tuner::indexMode));
        Engine.begin(c);
        tell(c, "onTransactionBegun", c.transactionId());
    }

    static void jooTrans_commit(ExternalInterface self, int slot, long tx) {
        Context c = Engine.context(slot);
        if (!c.isActive()) {
            Engine.error(c, Engine.TRANSACTION_NOT_IN_PROGRESS, "no transaction in progress");
            return;
        }
        tell(c, "onTransactionCommit", c.nestCount(), true);
        Engine.commit(c, false);
        if (!c.isActive()) {
            tell(c, "onTransactionCommitted");
            tell(c, "onTransactionFinished", true);
        }
    }

    static void jooTrans_checkpoint(ExternalInterface self, int slot, long tx, int downgradeMode) {
        Context c = Engine.context(slot);
        tell(c, "onTransactionCheckpoint", c.nestCount(), c.isActive(), downgradeMode);
        Engine.commit(c, true);
        tell(c, "onTransactionCheckpointed");
    }

    static void jooTrans_abort(ExternalInterface self, int slot, long tx) {
        Context c = Engine.context(slot);
        tell(c, "onTransactionAbort", c.nestCount(), c.isActive(), 0);
        Engine.abort(c);
        tell(c, "onTransactionAborted");
        tell(c, "onTransactionFinished", false);
    }

    static boolean jooTrans_isActive(ExternalInterface self, int slot, long tx) {
        return Engine.context(slot).isActive();
    }

    static void jooTrans_upgrade(ExternalInterface self, int slot, long tx) {
    }

    static long jooTrans_addTransactionListener(ExternalInterface self, int slot, TransactionListener listener, int priority) {
        long h = Engine.handle(listener);
        Engine.context(slot).listeners.put(h, listener);
        return h;
    }

    static void jooTrans_removeTransactionListener(ExternalInterface self, int slot, long handle) {
        Engine.context(slot).listeners.remove(handle);
        Engine.release(handle);
    }

    static void jooTrans_onOpenModeUpgrade(ExternalInterface self, int slot, TransactionListener listener, int nestCount, boolean active) {
        call(listener, "onOpenModeUpgrade", nestCount, active);
    }

    static void jooTrans_onOpenModeUpgraded(ExternalInterface self, int slot, TransactionListener listener) {
        call(listener, "onOpenModeUpgraded");
    }

    /** Calls the listeners of the context, the highest priority first. */
    private static void tell(Context c, String event, Object... args) {
        c.listeners.values().stream()
            .sorted((a, b) -> ((TransactionListener) b).priority() - ((TransactionListener) a).priority())
            .forEach(l -> call((TransactionListener) l, event, args));
    }

    private static void call(TransactionListener listener, String event, Object... args) {
        for (Method m : TransactionListener.class.getDeclaredMethods()) {
            if (m.getName().equals(event) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(listener, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // The federation and its databases

    static String jooFDObj_name(ExternalInterface self, int slot, long fd) {
        return Engine.context(slot).fd.get(fd).name;
    }

    static long jooFDObj_number(ExternalInterface self, int slot, long fd) {
        return Engine.context(slot).fd.number;
    }

    static long jooFDObj_pageSize(ExternalInterface self, int slot, long fd) {
        return Engine.context(slot).fd.pageSize;
    }

    /** The lock server runs on this machine. */
    static String jooFDObj_lockServerName(ExternalInterface self, int slot, long fd) {
        return Engine.hostName();
    }

    /** Opening the federation for update in a read-only transaction upgrades it: the update lock is taken. */
    static void jooFDObj_update(ExternalInterface self, int slot, long fd) {
        Engine.lock(Engine.context(slot), fd, 1);
    }

    /** Writes the federation's databases, each with its file and its containers, to standard output. */
    static void jooFDObj_dumpCatalog(ExternalInterface self, int slot, long fd) {
        Engine.Federation f = Engine.context(slot).fd;
        StringBuilder out = new StringBuilder("Federation " + f.get(fd).name + " (" + f.bootFile + ")" + System.lineSeparator());
        for (Engine.Obj db : f.children(0)) {
            out.append("  Database ").append(db.db()).append(' ').append(db.name).append(": ").append(db.state.get(Engine.HOST)).append(':')
                .append(db.state.get(Engine.PATH)).append(System.lineSeparator());
            for (Engine.Obj cont : f.children(db.db()))
                out.append("    Container ").append(cont.oc()).append(' ').append(cont.name).append(System.lineSeparator());
        }
        System.out.print(out);
    }

    static void jooFDObj_convertObjects(ExternalInterface self, int slot, long fd, boolean purgeSchema) {
        convert(Engine.context(slot), fd);
    }

    static void jooFDObj_upgradeObjects(ExternalInterface self, int slot, long fd, boolean purgeSchema) {
        convert(Engine.context(slot), fd);
    }

    static void jooDBObj_convertObjects(ExternalInterface self, int slot, long db) {
        convert(Engine.context(slot), db);
    }

    static void jooContObj_convertObjects(ExternalInterface self, int slot, long cont) {
        convert(Engine.context(slot), cont);
    }

    /** Brings the stored objects within the scope to their class's latest shape; the old shapes stay in the schema. */
    private static void convert(Context c, long scope) {
        for (Engine.Obj o : within(c, scope, ooPM.oocObjTypeN))
            if (c.fd.schema.current(o.typeN) != o.typeN)
                c.fd.write(c, o.id).typeN = c.fd.schema.current(o.typeN);
    }

    /** The id of the named database, or -1. */
    static long jooFDObj_hasDB(ExternalInterface self, int slot, long fd, String name) {
        Engine.Federation f = Engine.context(slot).fd;
        Engine.Obj db = f.named(f.children(0), name);
        return db == null ? -1 : db.id;
    }

    static long jooFDObj_hasDB(ExternalInterface self, int slot, long fd, int number) {
        Engine.Obj db = Engine.context(slot).fd.get(Engine.id(number, 0, 0, 0));
        return db == null ? -1 : db.id;
    }

    static long jooDBObj_new(ExternalInterface self, int slot, long fd, String name) {
        return newDatabase(Engine.context(slot), name, 0, null, null, null, 0);
    }

    static long jooDBObj_new(ExternalInterface self, int slot, long fd, String name, long initPages, long growth, String host, String path, long weight) {
        return newDatabase(Engine.context(slot), name, 0, host, path, weight, 0);
    }

    static long jooDBObj_new(ExternalInterface self, int slot, long fd, String name, long initPages, long growth, String host, String path, long weight, long number) {
        return newDatabase(Engine.context(slot), name, (int) number, host, path, weight, 0);
    }

    static long jooDBObj_new(ExternalInterface self, int slot, long fd, String name, long initPages, long growth, String host, String path, long weight, long number, int pageSize) {
        return newDatabase(Engine.context(slot), name, (int) number, host, path, weight, pageSize);
    }

    /**
     * A new database. Its file is on the host and at the path given, else on this machine beside
     * the boot file; a page size of 0 takes the federation's.
     */
    private static long newDatabase(Context c, String name, int number, String host, String path, Long weight, int pageSize) {
        if (c.fd.named(c.fd.children(0), name) != null || (number != 0 && c.fd.get(Engine.id(number, 0, 0, 0)) != null)) {
            Engine.error(c, Engine.FAILED, "database " + name + " already exists");
            return -1;
        }
        Engine.Obj db = c.fd.newDatabase(c, name, number);
        db.state.put(Engine.HOST, given(host) ? host : Engine.hostName());
        db.state.put(Engine.PATH, given(path) ? path : besideBootFile(c, name + ".DB"));
        if (weight != null)
            db.state.put(Engine.WEIGHT, weight);
        if (pageSize > 0)
            db.state.put(Engine.PAGE_SIZE, pageSize);
        return db.id;
    }

    private static boolean given(String name) {
        return name != null && !name.isEmpty();
    }

    private static String besideBootFile(Context c, String fileName) {
        return new java.io.File(new java.io.File(c.fd.bootFile).getParentFile(), fileName).getPath();
    }

    static long jooFDObjContainedDBItr(ExternalInterface self, int slot, long fd) {
        return Engine.handle(new Engine.Cursor(Engine.context(slot).fd.children(0)));
    }

    static long jItrNextDB(ExternalInterface self, int slot, long itr) {
        return Engine.next(itr);
    }

    static void jItrCloseDBItr(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
    }

    static String jooDBObj_name(ExternalInterface self, int slot, long db) {
        return Engine.context(slot).fd.get(db).name;
    }

    static long jooDBObj_number(ExternalInterface self, int slot, long db) {
        return db >>> 48;
    }

    static int jooDBObj_pageSize(ExternalInterface self, int slot, long db) {
        return Engine.context(slot).fd.pageSize(db);
    }

    static String jooDBObj_hostName(ExternalInterface self, int slot, long db) {
        return (String) Engine.context(slot).fd.setting(db, Engine.HOST);
    }

    static String jooDBObj_pathName(ExternalInterface self, int slot, long db) {
        return (String) Engine.context(slot).fd.setting(db, Engine.PATH);
    }

    static String jooDBObj_fileName(ExternalInterface self, int slot, long db) {
        return Partitions.fileName(jooDBObj_pathName(self, slot, db));
    }

    /** The external containers: those with a file of their own. */
    static int jooDBObj_numberOfContainerFiles(ExternalInterface self, int slot, long db) {
        Context c = Engine.context(slot);
        return (int) c.fd.children((int) (db >>> 48)).stream().filter(o -> o.state.containsKey(Engine.PATH)).count();
    }

    /** Renames the database, and moves its file to the new host and path; a null leaves that part as it is. */
    static boolean jooDBObj_change(ExternalInterface self, int slot, long db, String name, String host, String path, boolean catalogOnly,
                                   String outputFileName) {
        Context c = Engine.context(slot);
        if (taken(c, c.fd.children(0), db, name))
            return false;
        change(c.fd.write(c, db), name, host, path);
        return true;
    }

    /** Whether another of the objects has the name; if so, the error is reported. */
    private static boolean taken(Context c, java.util.List<Engine.Obj> objects, long id, String name) {
        Engine.Obj same = c.fd.named(objects, name);
        if (same != null && same.id != id)
            Engine.error(c, Engine.FAILED, "the name " + name + " is taken");
        return same != null && same.id != id;
    }

    private static void change(Engine.Obj o, String name, String host, String path) {
        if (name != null)
            o.name = name;
        if (host != null)
            o.state.put(Engine.HOST, host);
        if (path != null)
            o.state.put(Engine.PATH, path);
    }

    static long jooDBObj_numContObjs(ExternalInterface self, int slot, long db) {
        Context c = Engine.context(slot);
        return c.fd.children((int) (db >>> 48)).size();
    }

    static boolean jooDBObj_isReadOnly(ExternalInterface self, int slot, long db) {
        return Engine.context(slot).fd.get(db).state.containsKey(Engine.READ_ONLY);
    }

    /** Objects of a read-only database refuse update locks. */
    static void jooDBObj_setReadOnly(ExternalInterface self, int slot, long db, boolean readOnly) {
        Context c = Engine.context(slot);
        if (readOnly)
            c.fd.write(c, db).state.put(Engine.READ_ONLY, true);
        else
            c.fd.write(c, db).state.remove(Engine.READ_ONLY);
    }

    /** Deletes the database with everything in it. */
    static void jooDBObj_delete(ExternalInterface self, int slot, long db, boolean catalogOnly) {
        Context c = Engine.context(slot);
        for (Engine.Obj o : c.fd.select(o -> o.id >>> 48 == db >>> 48))
            c.fd.remove(c, o.id);
    }

    static void jooDBObj_lock(ExternalInterface self, int slot, long db, int mode) {
        Engine.lock(Engine.context(slot), db, mode);
    }

    static void jooDBObj_update(ExternalInterface self, int slot, long db) {
        Engine.lock(Engine.context(slot), db, 1);
    }

    static boolean jooObj_compareConnectionIdsDB(ExternalInterface self, int slot, long a, long b) {
        return a >>> 48 == b >>> 48;
    }

    static boolean jooObj_compareConnectionIdsDBOC(ExternalInterface self, int slot, long a, long b) {
        return a >>> 32 == b >>> 32;
    }

    // Containers

    static long jooContObj_new(ExternalInterface self, int slot, long db, long typeN, String name, long hash, long initPages, long growth) {
        Engine.Obj cont = newContainer(Engine.context(slot), db, typeN, name, 0, initPages, growth);
        if (cont == null)
            return -1;
        cont.state.put("hash", hash);
        return cont.id;
    }

    /**
     * A container with the user's container number, 0 for the next free one. An external one has
     * a file of its own, on the host and at the path given, else on this machine beside the boot
     * file; a page size of 0 takes the database's.
     */
    static long jooContObj_new2(ExternalInterface self, int slot, long db, long typeN, String name, long initPages, long growth, int number,
                                boolean external, String host, String path, int pageSize) {
        Context c = Engine.context(slot);
        Engine.Obj cont = newContainer(c, db, typeN, name, number, initPages, growth);
        if (cont == null)
            return -1;
        if (external) {
            cont.state.put(Engine.HOST, given(host) ? host : Engine.hostName());
            cont.state.put(Engine.PATH, given(path) ? path : besideBootFile(c, c.fd.get(db & ~0xFFFFFFFFFFFFL).name + "." + cont.oc() + ".DB"));
        }
        if (pageSize > 0)
            cont.state.put(Engine.PAGE_SIZE, pageSize);
        return cont.id;
    }

    /** A new container; a read-only database refuses it. */
    private static Engine.Obj newContainer(Context c, long db, long typeN, String name, int number, long initPages, long growth) {
        Engine.Obj d = c.fd.get(db & ~0xFFFFFFFFFFFFL);
        if (d.state.containsKey(Engine.READ_ONLY)) {
            Engine.error(c, Engine.DATABASE_IS_READ_ONLY, "database " + d.name + " is read-only");
            return null;
        }
        if ((given(name) && c.fd.named(c.fd.children(d.db()), name) != null) || (number != 0 && c.fd.get(d.id | (long) number << 32) != null)) {
            Engine.error(c, Engine.FAILED, "container " + (given(name) ? name : number) + " already exists");
            return null;
        }
        Engine.Obj cont = c.fd.newContainer(c, d.db(), typeN, name, number);
        cont.state.put("initPages", initPages);
        cont.state.put("growth", growth);
        return cont;
    }

    /** The id of the named container of the database, or -1. */
    static long jooDBObj_connectionIdForContainer(ExternalInterface self, int slot, long db, String name, int openMode) {
        Engine.Federation f = Engine.context(slot).fd;
        Engine.Obj cont = f.named(f.children((int) (db >>> 48)), name);
        return cont == null ? -1 : cont.id;
    }

    static long jooDBObj_connectionIdForContainer(ExternalInterface self, int slot, long db, int oc, int openMode) {
        Engine.Obj cont = Engine.context(slot).fd.get(db | (long) oc << 32);
        return cont == null ? -1 : cont.id;
    }

    static boolean jooDBObj_hasContainer(ExternalInterface self, int slot, long db, String name) {
        return jooDBObj_connectionIdForContainer(self, slot, db, name, 0) != -1;
    }

    static boolean jooDBObj_hasContainer(ExternalInterface self, int slot, long db, int oc) {
        return jooDBObj_connectionIdForContainer(self, slot, db, oc, 0) != -1;
    }

    static long jooDBObjContainedContItr(ExternalInterface self, int slot, long db) {
        return Engine.handle(new Engine.Cursor(Engine.context(slot).fd.children((int) (db >>> 48))));
    }

    static long jItrNextCont(ExternalInterface self, int slot, long itr) {
        return Engine.next(itr);
    }

    static void jItrCloseContItr(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
    }

    static long jooContObj_number(ExternalInterface self, int slot, long cont) {
        return cont >>> 32 & 0xFFFF;
    }

    /** The database that holds the container: the database part of its id. */
    static long jooContObj_containedIn(ExternalInterface self, int slot, long cont) {
        return cont & ~0xFFFFFFFFFFFFL;
    }

    static int jooContObj_hash(ExternalInterface self, int slot, long cont) {
        Object hash = Engine.context(slot).fd.get(cont).state.get("hash");
        return hash == null ? 0 : ((Long) hash).intValue();
    }

    static long jooContObj_percentGrow(ExternalInterface self, int slot, long cont) {
        return number(Engine.context(slot).fd.get(cont), "growth");
    }

    /** A number that the object keeps in its state, 0 when it keeps none. */
    private static long number(Engine.Obj o, String key) {
        Object n = o.state.get(key);
        return n == null ? 0 : (Long) n;
    }

    static int jooContObj_pageSize(ExternalInterface self, int slot, long cont) {
        return Engine.context(slot).fd.pageSize(cont);
    }

    /** An external container's file name; "" for one kept in its database's file. */
    static String jooContObj_fileName(ExternalInterface self, int slot, long cont) {
        Object path = Engine.context(slot).fd.get(cont).state.get(Engine.PATH);
        return path == null ? "" : Partitions.fileName((String) path);
    }

    static String jooContObj_hostName(ExternalInterface self, int slot, long cont) {
        return (String) Engine.context(slot).fd.setting(cont, Engine.HOST);
    }

    static String jooContObj_pathName(ExternalInterface self, int slot, long cont) {
        return (String) Engine.context(slot).fd.setting(cont, Engine.PATH);
    }

    /** Renames the container, and moves an external one's file to the new host and path; a null leaves that part as it is. */
    static void jooContObj_change(ExternalInterface self, int slot, long cont, String name, String host, String path, boolean catalogOnly) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(cont);
        if ((host != null || path != null) && !o.state.containsKey(Engine.PATH))
            Engine.error(c, Engine.FAILED, "container " + o.name + " is not external");
        else if (!taken(c, c.fd.children(o.db()), cont, name))
            change(c.fd.write(c, cont), name, host, path);
    }

    /** The pages that the container's objects fill. */
    static long jooContObj_numLogicalPages(ExternalInterface self, int slot, long cont) {
        return Engine.context(slot).fd.usedPages(cont);
    }

    /** The pages that its objects have filled since it was created: the most they filled at a commit, or now. */
    static long jooContObj_countLogicalPages(ExternalInterface self, int slot, long cont) {
        Engine.Federation f = Engine.context(slot).fd;
        return Math.max(number(f.get(cont), Engine.PAGES), f.usedPages(cont));
    }

    /** The container's pages: its initial pages, grown by its growth factor until they hold every page it has filled. */
    static long jooContObj_nPage(ExternalInterface self, int slot, long cont) {
        Engine.Obj o = Engine.context(slot).fd.get(cont);
        long filled = jooContObj_countLogicalPages(self, slot, cont);
        long pages = Math.max(1, number(o, "initPages"));
        while (pages < filled)
            pages += Math.max(1, pages * number(o, "growth") / 100);
        return pages;
    }

    /** A small page map is one page of eight-byte entries. */
    static int jooContObj_maxPagesForSmallPageMap(ExternalInterface self, int slot, long cont) {
        return Engine.context(slot).fd.pageSize(cont) / 8;
    }

    /** The stand-in keeps no read locks. */
    static void jooContObj_releaseReadLock(ExternalInterface self, int slot, long cont) {
    }

    /** Whether another transaction committed a change to the container since this one opened it. */
    static boolean jooContObj_isUpdated(ExternalInterface self, int slot, long cont) {
        Context c = Engine.context(slot);
        int version = c.fd.get(cont).version;
        Integer opened = c.opened.putIfAbsent(cont, version);
        return opened != null && opened != version;
    }

    /** Opens the container again at its latest version, locked in the open mode (1 read, 2 update, 3 exclusive). */
    static void jooContObj_refreshOpen(ExternalInterface self, int slot, long cont, int openMode) {
        Context c = Engine.context(slot);
        c.opened.put(cont, c.fd.get(cont).version);
        Engine.lock(c, cont, openMode == 3 ? 3 : openMode - 1);
    }

    /** Deletes the container with the objects in it; with propagate, each object's delete propagates along its relationships. */
    static void jooContObj_delete(ExternalInterface self, int slot, long cont) {
        deleteContainer(self, slot, cont, true);
    }

    static void jooContObj_deleteNoProp(ExternalInterface self, int slot, long cont) {
        deleteContainer(self, slot, cont, false);
    }

    private static void deleteContainer(ExternalInterface self, int slot, long cont, boolean propagate) {
        Context c = Engine.context(slot);
        if (Engine.lock(c, cont, 1))
            for (Engine.Obj o : c.fd.select(o -> o.id >>> 32 == cont >>> 32))
                delete(self, slot, o.id, propagate);
    }

    static String jooContObj_name(ExternalInterface self, int slot, long cont) {
        return Engine.context(slot).fd.get(cont).name;
    }

    /** The container's version; the transaction opens the container at it. */
    static int jooContObj_getVersionNumber(ExternalInterface self, int slot, long cont) {
        Context c = Engine.context(slot);
        int version = c.fd.get(cont).version;
        c.opened.putIfAbsent(cont, version);
        return version;
    }

    static void jooContObj_lockNoProp(ExternalInterface self, int slot, long cont, int mode) {
        Engine.lock(Engine.context(slot), cont, mode);
    }

    static long jooContObjContainedObjItr(ExternalInterface self, int slot, long cont, boolean optimizeScanOrder) {
        return Engine.handle(new Engine.Cursor(Engine.context(slot).fd.select(o -> o.id >>> 32 == cont >>> 32 && o.id != cont)));
    }

    /** The next id; with skipInternal, the engine's own objects (key descriptions, key fields) are passed over. */
    static long jItrNextObj(ExternalInterface self, int slot, long itr, boolean skipInternal) {
        long id = Engine.next(itr);
        while (skipInternal && id != -1 && QueryNatives.internal(Engine.context(slot).fd.get(id)))
            id = Engine.next(itr);
        return id;
    }

    /** The type of the object that the cursor gave last. */
    static long jItrTypeN(ExternalInterface self, int slot, long itr) {
        Context c = Engine.context(slot);
        return c.fd.get(((Engine.Cursor) Engine.handle(itr)).last).typeN;
    }

    static void jItrCloseObjItr(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
    }

    // Scans: the objects of a class, and its subclasses, in a container, a database or the federation

    /** The objects and containers within the scope that are of the class; the scope itself is left out. */
    static java.util.List<Engine.Obj> within(Context c, long scope, long typeN) {
        long mask = Engine.isContainer(scope) ? ~0xFFFFFFFFL : Engine.isDatabase(scope) ? ~0xFFFFFFFFFFFFL : 0;
        return c.fd.select(o -> (o.id & mask) == (scope & mask) && o.id != scope && (o.id >>> 32 & 0xFFFF) != 0
            && c.fd.schema.isKindOf(o.typeN, typeN));
    }

    static long jooContObjScanItr(ExternalInterface self, int slot, long cont, long typeN, boolean optimizeScanOrder) {
        return Engine.handle(new Engine.Cursor(within(Engine.context(slot), cont, typeN)));
    }

    static long jooDBObjScanItr(ExternalInterface self, int slot, long db, long typeN, boolean optimizeScanOrder) {
        return Engine.handle(new Engine.Cursor(within(Engine.context(slot), db, typeN)));
    }

    static long jDatabaseScanItr(ExternalInterface self, int slot, long fd, long typeN, boolean optimizeScanOrder) {
        return Engine.handle(new Engine.Cursor(within(Engine.context(slot), fd, typeN)));
    }

    // Objects of any kind: ids, types and their storage

    /** The object's type number, or 0 when there is no such object. */
    static long jooObj_typeN(ExternalInterface self, int slot, long id) {
        Engine.Obj o = Engine.context(slot).fd.get(id);
        return o == null ? 0 : o.typeN;
    }

    static boolean jooObj_isContainerType(ExternalInterface self, int slot, long typeN) {
        return Engine.context(slot).fd.schema.isKindOf(typeN, ooPM.oocContObjTypeN);
    }

    static long jooObj_containedIn(ExternalInterface self, int slot, long id) {
        return id & ~0xFFFFFFFFL;
    }

    static ooObj jSessionPersistor_ooAllocObject(Class<?> cls) {
        return (ooObj) Engine.allocate(cls);
    }

    static void jooObj_oidFor(ExternalInterface self, int slot, long id, boolean getTypeN, ooId oid) {
        fill(oid, id);
        if (getTypeN) {
            Engine.Obj o = Engine.context(slot).fd.get(id);
            oid.typeN(o == null ? 0 : o.typeN);
        }
    }

    /** The id of the oid's parts; with loadTypeNum, the object must exist and its type is set. */
    static long jooObj_getConnIdFor(ExternalInterface self, int slot, boolean loadTypeNum, ooId oid, int db, int oc, int page, int number) {
        long id = Engine.id(db, oc, page, number);
        if (loadTypeNum) {
            Context c = Engine.context(slot);
            Engine.Obj o = c.fd.get(id);
            if (o == null) {
                Engine.error(c, Engine.OBJECT_NOT_FOUND, "object " + db + "-" + oc + "-" + page + "-" + number + " not found");
                return -1;
            }
            oid.typeN(o.typeN);
        }
        return id;
    }

    /**
     * Stores the object's fields under the shape of its class map, so an object of an older shape
     * is converted when it is written; a unique index that the new key breaks refuses the write.
     */
    static void jooObj_writeBuffer(ExternalInterface self, int slot, long id, long classMap, Object object, ooObjPersistor persistor) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.write(c, id);
        java.util.HashMap<String, Object> before = o.fields;
        long shape = o.typeN;
        o.fields = new java.util.HashMap<>();
        ObjectBuffer.write(o.fields, object, persistor);
        o.typeN = ((oojava.ClassMap) Engine.handle(classMap)).shapeNumber;
        if (QueryNatives.duplicateKey(c, o)) {
            o.fields = before;
            o.typeN = shape;
        }
    }

    static void jooObj_readBuffer(ExternalInterface self, int slot, long id, long classMap, Object object, int fetchWhat, String[] references,
                                  boolean regexp, int fetchErrorFormat, ooObjPersistor persistor) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(id);
        if (o == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "object " + Long.toHexString(id) + " not found");
            return;
        }
        ObjectBuffer.read(o.fields, c.fd, object, persistor);
    }

    // Objects: creation near another, update, delete, copy, move and locks

    static long jooObj_createNearObj(ExternalInterface self, int slot, long typeN, long near, ooConnectionId container) {
        Context c = Engine.context(slot);
        if (c.fd.get(near) == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "cannot place an object near " + Long.toHexString(near) + ": it does not exist");
            return -1;
        }
        Engine.Obj o = c.fd.newObject(c, containerNear(c, near), typeN);
        container.setConnectionId(o.id & ~0xFFFFFFFFL);
        return o.id;
    }

    // Placement by the federation's placement model

    static long jSessionPersistor_persist(ExternalInterface self, int slot, long typeN, String purpose, ooConnectionId container) {
        return placed(Engine.context(slot), Engine.FD, typeN, purpose, container);
    }

    static long jSessionPersistor_persist(ExternalInterface self, int slot, long near, long typeN, String purpose, ooConnectionId container) {
        return placed(Engine.context(slot), near, typeN, purpose, container);
    }

    static long jSessionPersistor_persist(ExternalInterface self, int slot, ooId near, long typeNOfNear, long typeN, String purpose, ooConnectionId container) {
        return placed(Engine.context(slot), near.getStoreLong(), typeN, purpose, container);
    }

    /**
     * A new object placed next to the near object, in its container; near a database (the
     * federation means its default database), in the database's container named by the purpose,
     * made on first use as a placement manager's container, or without a purpose in its default
     * container.
     */
    private static long placed(Context c, long near, long typeN, String purpose, ooConnectionId container) {
        if (near == Engine.FD) {
            Engine.Obj roots = c.fd.named(c.fd.children(0), ooPM.ROOT_DB_NAME);
            near = roots != null ? roots.id : newDatabase(c, ooPM.ROOT_DB_NAME, 0, null, null, null, 0);
        }
        if (c.fd.get(near) == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "cannot place an object near " + Long.toHexString(near) + ": it does not exist");
            return -1;
        }
        long cont = Engine.isDatabase(near) && purpose != null ? namedContainer(c, near, purpose, ooPM.placementManagerContainer) : containerNear(c, near);
        Engine.Obj o = c.fd.newObject(c, cont, typeN);
        container.setConnectionId(cont);
        return o.id;
    }

    static long jooObj_tryCreate(ExternalInterface self, int slot, long typeN, long near, int priority, int pagesPerContainer, ooConnectionId container) {
        return jooObj_createNearObj(self, slot, typeN, near, container);
    }

    /**
     * The engine's own placement (ClusterStrategy.requestClusterNative): a new object of the type
     * near the object with the id; its id is the handle.
     */
    static long jSessionPersistor_cxxTryCluster(ExternalInterface self, int slot, long typeN, com.dorvevik.db.app.ooId near, int priority,
                                                int pagesPerContainer) {
        return jooObj_createNearObj(self, slot, typeN, near == null ? 0 : id((ooId) near), new ooConnectionId(-1));
    }

    /** The objects that the object's stored fields refer to. */
    static ooId[] jooObj_getReferenceOids(ExternalInterface self, int slot, long id, long classMap) {
        Context c = Engine.context(slot);
        java.util.List<ooId> oids = new java.util.ArrayList<>();
        Engine.Obj from = c.fd.get(id);
        for (Engine.Obj o : c.fd.select(o -> from.fields.values().stream().anyMatch(v -> replaced(v, o.id, 0) != v)))
            oids.add(QueryNatives.oid(o));
        return oids.toArray(new ooId[0]);
    }

    static boolean jooObj_isValid(ExternalInterface self, int slot, long id) {
        return Engine.context(slot).fd.get(id) != null;
    }

    static boolean jHasSessionPersistor_ooIsKindOf(ExternalInterface self, int slot, long type, long target) {
        return Engine.context(slot).fd.schema.isKindOf(type, target);
    }

    static void jooObj_update(ExternalInterface self, int slot, long id) {
        Engine.lock(Engine.context(slot), id, 1);
    }

    static void jooObj_lock(ExternalInterface self, int slot, long id, int mode) {
        Engine.lock(Engine.context(slot), id, mode);
    }

    static void jooObj_lockNoProp(ExternalInterface self, int slot, long id, int mode) {
        Engine.lock(Engine.context(slot), id, mode);
    }

    /** Deletes the object, the names that name it and its relationships, propagating the delete. */
    static void jooObj_delete(ExternalInterface self, int slot, long id) {
        delete(self, slot, id, true);
    }

    static void jooObj_deleteNoProp(ExternalInterface self, int slot, long id) {
        delete(self, slot, id, false);
    }

    private static void delete(ExternalInterface self, int slot, long id, boolean propagate) {
        Context c = Engine.context(slot);
        if (!Engine.lock(c, id, 1))
            return;
        for (Engine.Obj scope : c.fd.select(o -> o.names.containsValue(id)))
            c.fd.write(c, scope.id).names.values().removeIf(v -> v == id);
        dropAssociations(self, slot, id, propagate);
        c.fd.remove(c, id);
    }

    /**
     * A copy of the object near the given object, container or database: its stored fields and
     * what it keeps besides, but not its relationships, which stay with the original.
     */
    private static long copy(int slot, long id, long near) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(id);
        Engine.Obj copy = c.fd.newObject(c, containerNear(c, near), o.typeN);
        copy.fields.putAll(o.fields);
        o.state.forEach((k, v) -> {
            if (!k.startsWith(RelationshipNatives.KEY))
                copy.state.put(k, v instanceof java.util.ArrayList ? new java.util.ArrayList<>((java.util.ArrayList<?>) v) : v);
        });
        return copy.id;
    }

    /**
     * Moves the object near the given one: it gets a new id, keeps its fields, names and what it
     * keeps besides, and every reference, name, relationship or element that held the old id
     * holds the new one.
     */
    private static long move(int slot, long id, long near) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(id);
        Engine.Obj moved = c.fd.newObject(c, containerNear(c, near), o.typeN);
        moved.fields.putAll(o.fields);
        moved.names.putAll(o.names);
        o.state.forEach((k, v) -> moved.state.put(k, v instanceof java.util.ArrayList ? new java.util.ArrayList<>((java.util.ArrayList<?>) v) : v));
        c.fd.remove(c, id);
        for (Engine.Obj x : c.fd.select(x -> true)) {
            if (!refersTo(x, id))
                continue;
            Engine.Obj w = c.fd.write(c, x.id);
            w.names.replaceAll((k, v) -> v == id ? moved.id : v);
            w.fields.replaceAll((k, v) -> replaced(v, id, moved.id));
            w.state.replaceAll((k, v) -> replaced(v, id, moved.id));
        }
        return moved.id;
    }

    private static boolean refersTo(Engine.Obj x, long id) {
        return x.names.containsValue(id) || x.fields.values().stream().anyMatch(v -> replaced(v, id, 0) != v)
            || x.state.values().stream().anyMatch(v -> replaced(v, id, 0) != v);
    }

    /** The value with the id replaced wherever it holds it: a reference, an array of them, an id or a list of ids. */
    private static Object replaced(Object v, long from, long to) {
        if (v instanceof ObjectBuffer.Reference && ((ObjectBuffer.Reference) v).id() == from)
            return new ObjectBuffer.Reference(to);
        if (v instanceof Long && (Long) v == from)
            return to;
        if (v instanceof java.util.ArrayList && ((java.util.ArrayList<?>) v).contains(from)) {
            java.util.ArrayList<Object> ids = new java.util.ArrayList<>((java.util.ArrayList<?>) v);
            ids.replaceAll(e -> Long.valueOf(from).equals(e) ? to : e);
            return ids;
        }
        if (v instanceof Object[] && ((Object[]) v).length == 2 && ((Object[]) v)[1] instanceof Object[]) {
            Object[] elements = ((Object[]) ((Object[]) v)[1]).clone();
            boolean changed = false;
            for (int i = 0; i < elements.length; i++) {
                Object e = replaced(elements[i], from, to);
                changed |= e != elements[i];
                elements[i] = e;
            }
            return changed ? new Object[] {((Object[]) v)[0], elements} : v;
        }
        return v;
    }

    static long jooObj_copyNearObj(ExternalInterface self, int slot, long id, long near) {
        return copy(slot, id, near);
    }

    static long jooObj_copyNearCont(ExternalInterface self, int slot, long id, long near) {
        return copy(slot, id, near);
    }

    static long jooObj_copyNearDB(ExternalInterface self, int slot, long id, long near) {
        return copy(slot, id, near);
    }

    static long jooObj_moveNearObj(ExternalInterface self, int slot, long id, long near) {
        return move(slot, id, near);
    }

    static long jooObj_moveNearCont(ExternalInterface self, int slot, long id, long near) {
        return move(slot, id, near);
    }

    static long jooObj_moveNearDB(ExternalInterface self, int slot, long id, long near) {
        return move(slot, id, near);
    }

    // Scope names: each scope object keeps the names it gives to the ids they name

    private static void name(int slot, long named, long scope, String name) {
        Context c = Engine.context(slot);
        Engine.Obj o = c.fd.get(scope);
        if (o == null || o.names.containsKey(name)) {
            Engine.error(c, Engine.FAILED, o == null ? "scope object not found" : "name " + name + " is already used in the scope");
            return;
        }
        c.fd.write(c, scope).names.put(name, named);
    }

    private static void unname(int slot, long named, long scope) {
        Context c = Engine.context(slot);
        String name = nameIn(slot, named, scope);
        if (name.isEmpty())
            Engine.error(c, Engine.FAILED, "object has no name in the scope");
        else
            c.fd.write(c, scope).names.remove(name);
    }

    /** The name of the object in the scope, or "". */
    private static String nameIn(int slot, long named, long scope) {
        Engine.Obj o = Engine.context(slot).fd.get(scope);
        if (o != null)
            for (java.util.Map.Entry<String, Long> e : o.names.entrySet())
                if (e.getValue() == named)
                    return e.getKey();
        return "";
    }

    /** The id that the name names in the scope, or -1. */
    private static long lookup(int slot, long scope, String name) {
        Engine.Obj o = Engine.context(slot).fd.get(scope);
        Long id = o == null ? null : o.names.get(name);
        return id == null ? -1 : id;
    }

    static void jooObj_nameObjInOoObjScope(ExternalInterface self, int slot, long named, long scope, String name) {
        name(slot, named, scope, name);
    }

    static void jooObj_nameObjInOoContObjScope(ExternalInterface self, int slot, long named, long scope, String name) {
        name(slot, named, scope, name);
    }

    static void jooObj_nameObjInOoDBObjScope(ExternalInterface self, int slot, long named, long scope, String name) {
        name(slot, named, scope, name);
    }

    static void jooObj_nameObjInOoAPObjScope(ExternalInterface self, int slot, long named, long scope, String name) {
        name(slot, named, scope, name);
    }

    static void jooObj_nameObjInOoFDObjScope(ExternalInterface self, int slot, long named, long scope, String name) {
        name(slot, named, scope, name);
    }

    static void jooObj_unnameObjInOoObjScope(ExternalInterface self, int slot, long named, long scope) {
        unname(slot, named, scope);
    }

    static void jooObj_unnameObjInOoContObjScope(ExternalInterface self, int slot, long named, long scope) {
        unname(slot, named, scope);
    }

    static void jooObj_unnameObjInOoDBObjScope(ExternalInterface self, int slot, long named, long scope) {
        unname(slot, named, scope);
    }

    static void jooObj_unnameObjInOoAPObjScope(ExternalInterface self, int slot, long named, long scope) {
        unname(slot, named, scope);
    }

    static void jooObj_unnameObjInOoFDObjScope(ExternalInterface self, int slot, long named, long scope) {
        unname(slot, named, scope);
    }

    static String jooObj_getObjNameInOoObjScope(ExternalInterface self, int slot, long named, long scope) {
        return nameIn(slot, named, scope);
    }

    static String jooObj_getObjNameInOoContObjScope(ExternalInterface self, int slot, long named, long scope) {
        return nameIn(slot, named, scope);
    }

    static String jooObj_getObjNameInOoDBObjScope(ExternalInterface self, int slot, long named, long scope) {
        return nameIn(slot, named, scope);
    }

    static String jooObj_getObjNameInOoAPObjScope(ExternalInterface self, int slot, long named, long scope) {
        return nameIn(slot, named, scope);
    }

    static String jooObj_getObjNameInOoFDObjScope(ExternalInterface self, int slot, long named, long scope) {
        return nameIn(slot, named, scope);
    }

    static long jooObj_lookupObj(ExternalInterface self, int slot, long scope, String name, int openMode) {
        return lookup(slot, scope, name);
    }

    static long jooContObj_lookupObj(ExternalInterface self, int slot, long scope, String name, int openMode) {
        return lookup(slot, scope, name);
    }

    static long jooDBObj_lookupObj(ExternalInterface self, int slot, long scope, String name, int openMode) {
        return lookup(slot, scope, name);
    }

    static long jooFDObj_lookupObj(ExternalInterface self, int slot, long scope, String name, int openMode) {
        return lookup(slot, scope, name);
    }

    /** The objects that the scope names. */
    static long jScopedObjectsItr(ExternalInterface self, int slot, long scope) {
        Engine.Federation f = Engine.context(slot).fd;
        java.util.Collection<Long> named = f.get(scope).names.values();
        return Engine.handle(new Engine.Cursor(f.select(o -> named.contains(o.id))));
    }

    /** The scopes that name the object. */
    static long jScopedByItr(ExternalInterface self, int slot, long id) {
        return Engine.handle(new Engine.Cursor(Engine.context(slot).fd.select(o -> o.names.containsValue(id))));
    }

    // Name maps (ooMap): the map's entries are its names

    static long jooMap_obj(ExternalInterface self, int slot, long near, long nBin, long maxAverageDensity, long percentGrow) {
        Context c = Engine.context(slot);
        Engine.Obj map = c.fd.newObject(c, near & ~0xFFFFFFFFL, ooPM.ooMapTypeN);
        map.fields.put("nBin", nBin);
        map.fields.put("maxAverageDensity", maxAverageDensity);
        map.fields.put("percentGrow", percentGrow);
        return map.id;
    }

    /** -1 when the key is not bound, 0 when it is bound to null, else the id it is bound to. */
    static long jooMap_lookup(ExternalInterface self, int slot, long map, String key, int openMode) {
        Context c = Engine.context(slot);
        long id = lookup(slot, map, key);
        if (id > 0 && c.fd.get(id) == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "the object that " + key + " names does not exist");
            return -1;
        }
        return id;
    }

    static boolean jooMap_isMember(ExternalInterface self, int slot, long map, String key) {
        return lookup(slot, map, key) != -1;
    }

    /** 1 when added, 0 when the key is bound already. */
    static int jooMap_add(ExternalInterface self, int slot, long map, String key, long id) {
        if (lookup(slot, map, key) != -1)
            return 0;
        return jooMap_forceAdd(self, slot, map, key, id);
    }

    static int jooMap_forceAdd(ExternalInterface self, int slot, long map, String key, long id) {
        Context c = Engine.context(slot);
        Engine.Obj m = c.fd.write(c, map);
        if (m.names.put(key, id) == null)
            counted(m, ADDED);
        return 1;
    }

    static int jooMap_replace(ExternalInterface self, int slot, long map, String key, long id) {
        if (lookup(slot, map, key) == -1)
            return 0;
        return jooMap_forceAdd(self, slot, map, key, id);
    }

    static int jooMap_remove(ExternalInterface self, int slot, long map, String key) {
        if (lookup(slot, map, key) == -1)
            return 0;
        Context c = Engine.context(slot);
        Engine.Obj m = c.fd.write(c, map);
        m.names.remove(key);
        counted(m, REMOVED);
        return 1;
    }

    static long jooMap_nElement(ExternalInterface self, int slot, long map) {
        return Engine.context(slot).fd.get(map).names.size();
    }

    static long jooMap_nBin(ExternalInterface self, int slot, long map) {
        return (Long) Engine.context(slot).fd.get(map).fields.get("nBin");
    }

    static long jooMap_maxAverageDensity(ExternalInterface self, int slot, long map) {
        return (Long) Engine.context(slot).fd.get(map).fields.get("maxAverageDensity");
    }

    static long jooMap_percentGrow(ExternalInterface self, int slot, long map) {
        return (Long) Engine.context(slot).fd.get(map).fields.get("percentGrow");
    }

    /** A cursor over the map's keys, in key order, with the id of each. */
    static final class MapCursor {
        final java.util.Iterator<java.util.Map.Entry<String, Long>> entries;
        java.util.Map.Entry<String, Long> current;

        MapCursor(Engine.Obj map) {
            entries = new java.util.TreeMap<>(map.names).entrySet().iterator();
        }
    }

    static long jooMap_itr(ExternalInterface self, int slot, long map) {
        return Engine.handle(new MapCursor(Engine.context(slot).fd.get(map)));
    }

    /** 1 when there is a next entry, 0 at the end. */
    static int jooMap_itrNext(ExternalInterface self, int slot, long itr) {
        MapCursor m = (MapCursor) Engine.handle(itr);
        m.current = m.entries.hasNext() ? m.entries.next() : null;
        return m.current == null ? 0 : 1;
    }

    static String jooMap_itrName(ExternalInterface self, int slot, long itr) {
        return ((MapCursor) Engine.handle(itr)).current.getKey();
    }

    static long jooMap_itrOid(ExternalInterface self, int slot, long itr) {
        return ((MapCursor) Engine.handle(itr)).current.getValue();
    }

    static int jooMap_itrClose(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
        return 1;
    }

    // The session's log: its own listener, else the main log

    private static final java.util.Map<Integer, LogListener> logListeners = new java.util.HashMap<>();

    static void jooTrans_setLogListener(ExternalInterface self, int slot, LogListener listener) {
        logListeners.put(slot, listener);
    }

    static void jooTrans_addToLog(ExternalInterface self, int slot, String label, String text) {
        LogListener listener = logListeners.get(slot);
        if (listener != null)
            oojava.Log.tell(listener, "info", label, text);
        else
            oojava.Log.add("info", label, text);
    }

    // Locks, and the details of a lock that was refused

    static void jooFDObj_lock(ExternalInterface self, int slot, long fd, int mode) {
        Engine.lock(Engine.context(slot), fd, mode);
    }

    static int jLockNotGranted_getArraySize(ExternalInterface self, int slot) {
        return Engine.context(slot).refused == null ? 0 : 1;
    }

    static void jLockNotGranted_getTransactions(ExternalInterface self, int slot, TransactionInfo[] holders) {
        long[] refused = Engine.context(slot).refused;
        holders[0] = new TransactionInfo(refused[0], System.getProperty("user.name"), Engine.hostName(), (int) ProcessHandle.current().pid());
    }

    static void jLockNotGranted_getOID(ExternalInterface self, int slot, ooId oid) {
        fill(oid, Engine.context(slot).refused[1]);
    }

    static int jLockNotGranted_getLockMode(ExternalInterface self, int slot) {
        return (int) Engine.context(slot).refused[2];
    }

    /** The store-long id of an ooId's parts. */
    static long id(ooId oid) {
        return Engine.id(oid.getDB(), oid.getOC(), oid.getPage(), oid.getSlot());
    }

    /** Fills an ooId with the parts of a store-long id. */
    static void fill(ooId oid, long id) {
        oid.DB((int) (id >>> 48));
        oid.OC((int) (id >>> 32) & 0xFFFF);
        oid.page((int) (id >>> 16) & 0xFFFF);
        oid.slot((int) id & 0xFFFF);
    }
}
