package com.dorvevik.db;

/**
<p>
  This is a subclass of LockNotGrantedException that is thrown when a read
  lock that is held cannot be upgraded to an update lock.
</p>
*/
public class CannotUpgradeLockException extends LockNotGrantedException {
    /**
     * A LockNotGrantedException handler also catches this; put its own catch first.
     */
    public CannotUpgradeLockException() {}
    public CannotUpgradeLockException(String msg) {super(msg);}
}
