package com.dorvevik.pm;

import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.TransactionListener;
import java.lang.reflect.Method;
import oojava.Engine;
import oojava.Engine.Context;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface that the jobs reach; each takes the receiver first and,
 * for a session native, the session's slot.
 */
final class ExternalInterfaceNatives {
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
    }

    static long jSessionPersistor_ooGetTransactionID(ExternalInterface self, int slot) {
        return Engine.context(slot).transactionId();
    }

    /** The stand-in has no placement model. */
    static boolean jSessionPersistor_hasPlacementModel() {
        return false;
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
        tell(c, "onTransactionBegin", c.nestCount(), openMode, mrowMode, indexMode);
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

    // Locks, and the details of a lock that was refused

    static void jooFDObj_lock(ExternalInterface self, int slot, long fd, int mode) {
        Engine.lock(Engine.context(slot), fd, mode);
    }

    static int jLockNotGranted_getArraySize(ExternalInterface self, int slot) {
        return Engine.context(slot).refused == null ? 0 : 1;
    }

    static void jLockNotGranted_getTransactions(ExternalInterface self, int slot, TransactionInfo[] holders) {
        long[] refused = Engine.context(slot).refused;
        holders[0] = new TransactionInfo(refused[0], System.getProperty("user.name"), "localhost", (int) ProcessHandle.current().pid());
    }

    static void jLockNotGranted_getOID(ExternalInterface self, int slot, ooId oid) {
        fill(oid, Engine.context(slot).refused[1]);
    }

    static int jLockNotGranted_getLockMode(ExternalInterface self, int slot) {
        return (int) Engine.context(slot).refused[2];
    }

    /** Fills an ooId with the parts of a store-long id. */
    static void fill(ooId oid, long id) {
        oid.DB((int) (id >>> 48));
        oid.OC((int) (id >>> 32) & 0xFFFF);
        oid.page((int) (id >>> 16) & 0xFFFF);
        oid.slot((int) id & 0xFFFF);
    }

    // Schema: class maps

    static long jSchemaManager_createClassMap(ExternalInterface self, int slot, long classNumber, long shapeNumber, String schemaClassName,
                                              String packageQualifiedClassName, Class<?> javaClass, com.dorvevik.pm.sm.PersistentClassInfo info) {
        return Engine.handle(new oojava.ClassMap(classNumber, shapeNumber, javaClass));
    }

    static void jSchemaManager_deleteClassMap(ExternalInterface self, int slot, long classMap) {
        Engine.release(classMap);
    }

    static long[] jSchemaManager_getListOfRelMaps(ExternalInterface self, int slot, long classMap) {
        return new long[0];
    }

    static void jSchemaManager_delete(ExternalInterface self, int slot, long list) {
        Engine.release(list);
    }
}
