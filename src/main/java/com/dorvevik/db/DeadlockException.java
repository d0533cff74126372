package com.dorvevik.db;

/**
<p>
  This is a subclass of LockNotGrantedException that is thrown when a lock
  request would deadlock with another transaction.
</p>
*/
public class DeadlockException extends LockNotGrantedException {
    /**
     * A LockNotGrantedException handler also catches this; put its own catch first.
     */
    public DeadlockException() {}
    public DeadlockException(String msg) {super(msg);}
}
