package com.dorvevik.db;

/**
<p>
  This is a subclass of ODMGRuntimeException that is thrown when a
  transaction cannot be started because one is already in progress.
</p>
*/
public class TransactionInProgressException extends ODMGRuntimeException {
    /**
     * Thrown when a transaction cannot start because one is already in progress.
     */
    public TransactionInProgressException() {}
    public TransactionInProgressException(String msg) {
        super(msg);
    }
}
