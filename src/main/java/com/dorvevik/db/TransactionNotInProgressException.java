package com.dorvevik.db;

/**
<p>
  This is a subclass of ODMGRuntimeException that is thrown when an
  operation needs a transaction and none is in progress.
</p>
*/
public class TransactionNotInProgressException extends ODMGRuntimeException {
    /**
     * Thrown when an operation needs a transaction and none is in progress.
     */
    public TransactionNotInProgressException() {}
    public TransactionNotInProgressException(String msg) {super(msg);}
}
