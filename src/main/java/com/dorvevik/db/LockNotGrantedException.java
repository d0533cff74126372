package com.dorvevik.db;

import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.Access;

/**
<p>
  This is a subclass of ODMGRuntimeException that is thrown when a lock
  on a particular object cannot be granted. The information contained in this
  exception tells which transaction(s) hold locks on the object.
</p>
*/
public class LockNotGrantedException extends ODMGRuntimeException {
    private TransactionInfo[] transInfo;
    private ooId OID;
    private int lockMode;

    public LockNotGrantedException() {
        // The native side fills in the holders, lock mode and OID. This happens during
        // construction, before the exception is thrown.
        Access.fillException(this);
    }

    public LockNotGrantedException(String msg) {
        super(msg);
        Access.fillException(this);
    }

    public TransactionInfo[] getTransactions()
    {  return transInfo; }

    public ooId getOID()
    {  return OID; }

    /**
     * Maps internal lock modes 1, 2 and 3 to return values 10, 11 and 12. Any other stored mode,
     * including an unset 0, maps to 9.
     */
    public int getLockMode() {
        // Convert our lock mode values to ODMG's
        if (lockMode == 1)
            return 10;
        if (lockMode == 2)
            return 11;
        if (lockMode == 3)
            return 12;
        return 9;
    }

    /**
     * Public so that native or package code can populate the fields. The array is stored as-is,
     * not copied.
     */
    public void fillException(TransactionInfo[] _transInfo, ooId _OID, int _lockMode) {
        transInfo = _transInfo;
        OID = _OID;
        lockMode = _lockMode;
    }
}
