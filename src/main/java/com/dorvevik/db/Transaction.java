package com.dorvevik.db;

import com.dorvevik.db.internal.TransactionInternal;

import java.util.HashSet;
import java.util.Set;

/**
 * A thin wrapper around TransactionInternal. Several wrappers may share one internal transaction,
 * see equals.
 */
public class Transaction implements AutoCloseable
{
	private TransactionInternal internalTransaction = null;
	
	
	
	public Transaction(TransactionMode transactionMode, String purpose)
	{
		// A null purpose is allowed here, unlike in the purpose-listener methods.
		internalTransaction = new TransactionInternal(transactionMode.getValue(), purpose);
		
	}
	
	public Transaction (TransactionMode transactionMode)
	{
		this(transactionMode, null);

	}
	
	/**
	 * Package-private. It wraps an existing internal transaction, as getCurrent does.
	 */
	Transaction(TransactionInternal internalTransaction)
    {
        this.internalTransaction = internalTransaction;
    }
    
  
	public void commit()
    {
        // Validation comes before the native call, so an invalid transaction never reaches the
        // native code.
        internalTransaction.validate();
        Binding.commit(internalTransaction.getTransactionPtr());
        // Cleanup runs only if the native commit returns normally. If it throws, the current
        // transaction is not cleaned up.
        internalTransaction.cleanUpCurrent(true, false);
    }

    
    public void abort()
    {
        internalTransaction.validate();
        Binding.abort(internalTransaction.getTransactionPtr());
        internalTransaction.cleanUpCurrent(true, false);
    }


    public void checkpoint(DowngradeMode mode)
    {
        internalTransaction.validate();
        // Unlike commit and abort, a checkpoint does no cleanup, so the transaction stays current.
        Binding.checkpoint(internalTransaction.getTransactionPtr(), mode.getValue());
    }

    public void checkpoint()
    {
        internalTransaction.validate();
        Binding.checkpoint(internalTransaction.getTransactionPtr());
    }

    
    
    /**
     * Adds a {@link TransactionListener TransactionListener} for the specified
     * purpose.
     * @param purpose  The Transaction's purpose, specified when it is created.
     * @param transactionListener  The {@link TransactionListener
     * TransactionListener} implementation that will be called when the appropriate
     * Transaction lifecycle events  occur.
     * @return  <code>true</code> if successfully added  and <code>false</code>
     * otherwise.
     * @exception IllegalArgumentException  Thrown when <code>purpose</code>
     * is <code>null</code> or an empty String, or <code>transactionListener</code>
     * is <code>null</code>.
     */
    public static boolean addPurposeListener(String purpose,
                                             TransactionListener transactionListener)
    {
        if ((purpose == null) || purpose.equals("")) {
            throw new IllegalArgumentException(
                "purpose argument can't be null or an empty String.");
        }
        if (transactionListener == null) {
            throw new IllegalArgumentException(
                "transactionListener argument can't be null.");
        }
        // The local set is updated only when native registration succeeds, so both sides stay in
        // step.
        boolean added = Binding.addPurposeListener(purpose,
                transactionListener.getTransactionListenerPtr());
        if (added) {
            // The set is per thread, and it keeps the listener reachable from Java on this thread.
            transactionListenersForThread.get().add(transactionListener);
        }
        return added;
    }
    
    
    /**
     * Removes a {@link TransactionListener TransactionListener} for the specified
     * purpose.
     * @param purpose  The Transaction's purpose, specified when it is created.
     * @param transactionListener  The TransactionListener to remove.
     * @return  <code>true</code> if successfully removed and <code>false</code>
     * otherwise.
     * @exception IllegalArgumentException  Thrown when <code>purpose</code>
     * is <code>null</code> or an empty String, or <code>transactionListener</code>
     * is <code>null</code>.
     */
    public static boolean removePurposeListener(String purpose,
                                                TransactionListener transactionListener)
    {
        if ((purpose == null) || purpose.equals("")) {
            throw new IllegalArgumentException(
                "purpose argument can't be null or an empty String.");
        }
        if (transactionListener == null) {
            throw new IllegalArgumentException(
                "transactionListener argument can't be null.");
        }
        boolean removed = Binding.removePurposeListener(purpose,
                transactionListener.getTransactionListenerPtr());
        if (removed) {
            // Removal from the set only affects the calling thread's set. A listener added on
            // another thread stays there.
            transactionListenersForThread.get().remove(transactionListener);
        }
        return removed;
    }
    
    /**
     * Adds a {@link TransactionListener TransactionListener} for transactions
     * on the current thread.
     * @param transactionListener  The {@link TransactionListener
     * TransactionListener} implementation that will be called when the appropriate
     * Transaction lifecycle events occur.
     * @return <code>true</code> if successfully added and <code>false</code>
     * otherwise.
     * @exception IllegalArgumentException  Thrown when <code>transactionListener</code>
     * is <code>null</code>.
     */
    public static boolean addThreadListener(TransactionListener transactionListener)
    {
        if (transactionListener == null) {
            throw new IllegalArgumentException(
                "transactionListener argument can't be null");
        }
        // Registration is keyed by the listener's native pointer, not by the Java object.
        boolean added = Binding.addThreadListener(transactionListener.getTransactionListenerPtr());
        if (added) {
            transactionListenersForThread.get().add(transactionListener);
        }
        return added;
    }


    /**
     * Removes a {@link TransactionListener TransactionListener} for transactions
     * on the current thread.
     * @param transactionListener The TransactionListener to remove.
     * @return  <code>true</code> if successfully removed and <code>false</code>
     * otherwise.
     * @exception IllegalArgumentException  Thrown when <code>transactionListener</code>
     * is <code>null</code>.
     */
    public static boolean removeThreadListener(
        TransactionListener transactionListener)
    {
        if (transactionListener == null) {
            throw new IllegalArgumentException(
                "transactionListener argument can't be null");
        }
        boolean removed = Binding.removeThreadListener(
            transactionListener.getTransactionListenerPtr());
        if (removed) {
            transactionListenersForThread.get().remove(transactionListener);
        }
        return removed;
    }

	/**
     * An identifier that uniquely identifies this Transaction. Each Transaction
     * has a unique ID.
     * @return  The transaction's unique id.
     */
	public long getId() {
        return internalTransaction.getId();
	}

	/**
     * The user-defined purpose of this Transaction.
     * The purpose is passed in when the Transaction is created.
     * @return  The purpose string as provided when the Transaction was constructed.
     */
	public String getPurpose() {
        return internalTransaction.getPurpose();
	}

	/**
     * The current state of this Transaction.
     * @return  The Transaction's current state. 
     */
	public TransactionState getState() {
        return internalTransaction.getState();
	}

	/**
     * The mode of this Transaction as set when it was created.
     * @return  The Transaction's mode.
     */
	public TransactionMode getMode() {
        return internalTransaction.getMode();
	}

	/**
     * The current use count for this Transaction. 
     */
	public int getUseCount() {
        return internalTransaction.getUseCount();
	}

	
	 /**
     * Signals that the caller is done operating on this Transaction, whether
     * or not it was committed. Typically called in a finally block.
     * <pre>
     * Transaction myTrans = new Transaction(mode);
     * ...
     * try {
     *     oid.modify();
     *     myTrans.commit();
     * }
     * catch (Exception e) {
     *     e.printStackTrace();
     * }
     * finally {
     *     myTrans.close();
     * }
     *</pre>
     *
     */
	@Override
	public void close() {
		// Delegates to the internal transaction and does not check state first. Used by
		// try-with-resources.
		internalTransaction.close();

	}
	
	/**
     * Gets the Transaction currently associated with the thread, otherwise it 
     * returns <code>null</code>.
     * @return The current Transaction
     */
	public static Transaction getCurrent()
    {
		TransactionInternal internalTrans = TransactionInternal.getCurrent();
		
        // A pointer of 0 means no transaction is active. Otherwise each call returns a new
        // wrapper, which is why equals compares the internal object.
        if (internalTrans.getTransactionPtr() == 0) {
            return null;
        }
        return new Transaction(internalTrans);
    }

	
    /* Indicates whether some other object is "equal to" this one. Returns 
     * <code>true</code> if the two objects share the same internal transaction.
     */
	@Override
	public boolean equals(Object o)
    {
        if (!(o instanceof Transaction)) return false;
        Transaction that = (Transaction) o;
        if (this == that) return true;
        // Identity of the shared internal transaction, not the ID. hashCode below matches this.
        return internalTransaction == that.internalTransaction;
    }

	@Override
	public int hashCode()
    {
        return System.identityHashCode(internalTransaction);
    }

    
	 /**
     * Convenience method that prints this Transaction to a String.
     * This can be used in normal usage, but its primary purpose is diagnostics.
     * @return   A printable String.
     */
    @Override
    public String toString()
    {
        // The output is tab-separated.
        StringBuffer sb = new StringBuffer();
        sb.append("ID: ");
        sb.append(getId());
        sb.append("\t");
        sb.append("mode: ");
        sb.append(getMode());
        sb.append("\t");
        sb.append("state: ");
        sb.append(getState());
        return sb.toString();
    }
	
    /**
     * A lazily created empty set per thread, holding the registered listeners.
     */
    private static final ThreadLocal<Set<TransactionListener>> transactionListenersForThread =
        new ThreadLocal<Set<TransactionListener>>() {
            @Override
            protected Set<TransactionListener> initialValue() {
                return new HashSet<TransactionListener>();
            }
    };
    
    
    private static class Binding {
        private static native void commit(long transactionPtr);
        private static native void abort(long transactionPtr);
        private static native void checkpoint(long transactionPtr, int mode);
        private static native void checkpoint(long transactionPtr);
        public static native boolean addPurposeListener(String purpose,
            long transactionListenerPtr);
        public static native boolean removePurposeListener(String purpose,
            long transactionListenerPtr);
        private static native boolean addThreadListener(long transactionListenerPtr);
        private static native boolean removeThreadListener(long transactionListenerPtr);
    }
}
