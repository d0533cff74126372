/*
 * Wraps one native transaction handle and forwards the Transaction calls (begin, abort, commit,
 * checkpoint, join, leave, isOpen, isJoined) to its SessionPersistor, which also supplies the
 * connection. Either constructor allocates the handle through populateExternalHandle, and
 * terminate frees it and detaches the Transaction wrapper. The mrow, wait and index settings are
 * held here until p_begin hands them to the native begin together with the session's open mode and
 * recovery flag.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.PTransaction;
import com.dorvevik.db.iapp.Persistent;

/**
 * TransactionPersistor is the persistor layer behind a Transaction.
 *
 */

final class TransactionPersistor extends RootPersistor implements PTransaction {

    private SessionPersistor session;
    /**
     * -1 means no native handle is held; terminate relies on this value to avoid freeing twice.
     */
    private long externalHandle = -1;
    private Transaction target;
    /**
     * These defaults (mrow 0, index 1, wait 0) are what p_begin passes unless the setters change
     * them first.
     */
    private int mrowMode = 0;
    private int indexMode = 1;
    private int waitOption = 0;

    public int mrowMode() {
        return mrowMode;
    }

    public int indexMode() {
        return indexMode;
    }

    public int waitOption() {
        return waitOption;
    }


    //::~ CONSTRUCTORS

    TransactionPersistor(Transaction _target) {
        // The session must be assigned before populateExternalHandle, because connection() reaches
        // the connection through session().
        session = new SessionPersistor(this);
        target = _target;
        populateExternalHandle();
    }

    TransactionPersistor(SessionPersistor _session) {
        session = _session;
        populateExternalHandle();
        // Created only after the handle exists, so a failed allocation leaves no Transaction
        // pointing at this persistor.
        target = new Transaction(this);
    }

    private void populateExternalHandle() {
        // The connection returns -1 when it cannot create the native transaction, and construction
        // then fails with an exception.
        long id = connection().ooTrans_new();
        if (id != -1) {
            externalHandle = id;
        } else {
            throw new ObjyRuntimeException("System error: Unable to create ooTrans instance");
        }
    }

    @Override
    public void begin() {
        session().begin();
    }

    @Override
    public void abort() {
        session().abort();
    }

    @Override
    public void commit() {
        session().commit();
    }

    @Override
    public void checkpoint() {
        // Same as checkpoint(0).
        session().checkpoint(0);
    }

    @Override
    public void checkpoint(int downGradeMode) {
        session().checkpoint(downGradeMode);
    }

    @Override
    public boolean isOpen() {
        return session().isOpen();
    }

    @Override
    public void join() {
        session().join();
    }

    @Override
    public void leave() {
        session().leave();
    }

    @Override
    public boolean isJoined() {
        return session().isJoined();
    }

    @Override
    public void lock(Object object, int mode) {
        // Non-Persistent arguments are rejected; ooObj instances lock themselves, and other
        // Persistent objects go through target_lock, both after a same-session check.
        if (object instanceof Persistent) {
            if (object instanceof ooObj) {
                session.assertInSameSession(target_getSession((ooObj)object));
                ((ooObj)object).lock(mode);
            } else {
                session.assertInSameSession(target_getSession((Persistent)object));
                target_lock(((Persistent)object), mode);
            }
        } else throw new ObjyRuntimeException("object must be Persistent type");
    }

    @Override
    public Session getSession() {
        return session().getTarget();
    }

    @Override
    public Transaction getTarget() {
        // Rebuilds the wrapper when none is held, for example when the first constructor was given
        // null.
        if (target == null)
            target = new Transaction(this);
        return target;
    }

    //::~ PACKAGE


    long connectionId() {
        return externalHandle;
    }

    void terminate() {
        // The handle is reset to -1 after freeing, so a second terminate skips ooTrans_free.
        if (connectionId() != -1) {
            connection().ooTrans_free(connectionId());
            externalHandle = -1;
        }

        if (target != null) {
            target.setPersistor(null);
        }
    }

    void p_begin() {
        connection().ooTrans_begin(
                connectionId(),
                session().getOpenMode(),
                mrowMode,
                waitOption,
                indexMode,
                session().p_isRecoveryAutomatic());
    }

    void p_abort() {
        connection().ooTrans_abort(connectionId());
    }

    int getMrowMode() {
        return mrowMode;
    }

    void setMrowMode(int _mrowMode) {
        // The mrow mode may only change while the session is not in a begun transaction;
        // setWaitOption has no such check.
        session().assertNotInBegin();
        mrowMode = _mrowMode;
    }

    int getWaitOption() {
        return waitOption;
    }

    void setWaitOption(int _waitOption) {
        waitOption = _waitOption;
    }

    int getIndexMode() {
        return indexMode;
    }

    void setIndexMode(int _indexMode) {
        session().assertNotInBegin();
        indexMode = _indexMode;
    }

    //::~ PRIVATE

    private ExternalInterface connection() {
        return session().connection();
    }

    private SessionPersistor session() {
        return session;
    }

}
