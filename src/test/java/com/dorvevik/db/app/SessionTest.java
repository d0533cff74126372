/*
 * Checks sessions and transactions: the transaction life cycle and the listener callbacks it
 * drives, calls refused in the wrong transaction state, a write lock held by another session,
 * per-session data and session pools. Recorder logs each callback by name and each begun
 * transaction id, so tests can compare order and identity.
 */
package com.dorvevik.db.app;

import static org.junit.jupiter.api.Assertions.*;

import com.dorvevik.OpenConnection;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.ooTooManySessions;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SessionTest extends OpenConnection {

    static class Recorder extends TransactionListener {
        final List<String> events = new ArrayList<>();
        final List<Long> ids = new ArrayList<>();

        Recorder() {
            super(1);
        }

        @Override
        protected void onTransactionBegun(long transactionId) {
            ids.add(transactionId);
            events.add("begun");
        }

        @Override
        protected void onTransactionCheckpointed() {
            events.add("checkpointed");
        }

        @Override
        protected void onTransactionCommitted() {
            events.add("committed");
        }

        @Override
        protected void onTransactionAborted() {
            events.add("aborted");
        }
    }

    @Test
    void transactionsBeginCommitAbortAndCheckpointWithListeners() {
        Session session = new Session();
        // Constructing a Session makes it the current one.
        assertSame(session, Session.getCurrent());
        Recorder recorder = new Recorder();
        session.addTransactionListener(recorder);
        Transaction tx = session.getTransaction();

        tx.begin();
        assertTrue(session.isOpen());
        tx.checkpoint();
        // A checkpoint leaves the transaction open; only the commit below closes it.
        assertTrue(tx.isOpen());
        tx.commit();
        assertFalse(session.isOpen());
        session.begin();
        session.abort();
        session.removeTransactionListener(recorder);
        session.begin();
        session.commit();

        // The last begin and commit came after the listener was removed, so the log ends at
        // "aborted".
        assertEquals(List.of("begun", "checkpointed", "committed", "begun", "aborted"), recorder.events);
        // Each begin gets a new transaction id.
        assertNotEquals(recorder.ids.get(0), recorder.ids.get(1));
        session.terminate();
        assertTrue(session.isTerminated());
        // A terminated session refuses to begin.
        assertThrows(RuntimeException.class, session::begin);
    }

    @Test
    void transactionStateIsChecked() {
        Session session = new Session();
        assertThrows(TransactionNotInProgressException.class, session::commit);
        session.setOpenMode(Database.openReadOnly);
        session.begin();
        // Changing the open mode while a transaction is open is not refused, but terminating the
        // session or closing the connection is.
        session.setOpenMode(Database.openReadWrite);
        assertThrows(TransactionInProgressException.class, session::terminate);
        assertThrows(TransactionInProgressException.class, connection::close);
        session.commit();
    }

    @Test
    void aLockHeldByAnotherSessionIsRefusedWithItsTransaction() {
        Session first = new Session();
        Recorder recorder = new Recorder();
        first.addTransactionListener(recorder);
        first.begin();
        first.getFD().lock(Transaction.WRITE);

        Session second = new Session();
        second.begin();
        LockNotGrantedException refused = assertThrows(LockNotGrantedException.class, () -> second.getFD().lock(Transaction.WRITE));
        // The refusal lists the transactions holding the lock; the first one is first's
        // transaction, whose id the recorder logged at begin.
        assertEquals(recorder.ids.get(0).longValue(), refused.getTransactions()[0].getTransactionId());
        second.abort();

        // Each session is joined again before its next call, once the other session has been in
        // use.
        first.join();
        first.commit();
        second.join();
        second.begin();
        // With first committed, second can now take the write lock.
        second.getFD().lock(Transaction.WRITE);
        second.commit();
    }

    static class Note extends SessionData {
        final String text;

        Note(String text) {
            this.text = text;
        }
    }

    @Test
    void sessionDataStaysWithItsSession() {
        Session session = new Session();
        session.setSessionData("note", new Note("kept"));
        assertEquals("kept", ((Note) session.getSessionData("note")).text);
    }

    @Test
    void sessionPoolsHandOutAndTakeBackSessions() {
        connection.createSessionPool("pool", 1, 1);
        Session pooled = connection.getSessionFromPool("pool", null);
        assertTrue(pooled.obtainedFromSessionPool());
        // While the pooled session is out, a second request from the pool is refused.
        assertThrows(ooTooManySessions.class, () -> connection.getSessionFromPool("pool", null));
        pooled.join();
        pooled.returnSessionToPool();
        // The session returned to the pool is handed out again as the same object, even when a tag
        // is passed.
        assertSame(pooled, connection.getSessionFromPool("pool", "tagged"));
    }
}
