package com.dorvevik.ra.navigation.policies;

/**
 * Base class for a navigation policy.
 *
 */
public class NavigationPolicy
{
    /**
     * Native handle; 0 means either never set or already closed, and mIsClosed tells the two
     * apart.
     */
    long mId;
    boolean mIsClosed = false;

    /**
     * Gets the id of the underlying native object.
     *
     * @return The native object ID.
     */
    public synchronized long getId()
    {
        return mId;
    }

    synchronized void setId(long id)
    {
        mId = id;
    }

    void setIdAfterNullCheck(long id)
    {
        // 0 is the marker for no native object, so a create call that returns 0 is an error.
        if (id != 0)
        {
            setId(id);
        } else
        {
            throw new PolicyException("Cannot set the id for the policy because it is invalid. id = " + id);
        }
    }


    /**
     * Returns normally for any non-zero id; for 0, the message depends on whether close has run.
     */
    void throwExceptionIfInvalidOrClosed(long id) throws PolicyException
    {
        if (id != 0)
        {
            return;
        } else if (mIsClosed)
        {
            throw new PolicyException("The object is already closed");
        } else
        {
            throw new PolicyException("The object is invalid");
        }
    }

    /**
     * Closes the native object.
     */
    public synchronized void close()
    {
        // Runs the native close at most once; afterwards mId is 0 and further calls do nothing.
        if ((mId != 0) && !mIsClosed)
        {
            closeNative();
            // Clearing the handle before marking closed makes later getters throw instead of using
            // a freed id.
            setId(0);
            mIsClosed = true;
        }
    }

    /**
     * Gets whether the underlying native object is closed.
     * @return True if the native object is closed. False otherwise.
     */
    public boolean isClosed()
    {
        return mIsClosed;
    }

    @Override
    protected void finalize()
    {
        // Releases the native object when a policy is collected without an explicit close.
        if (!mIsClosed)
        {
            close();
            mIsClosed = true;
        }
    }

    final synchronized void closeNative()
    {
        Binding.close(getId());
    }

    static class Binding
    {
        private static native void close(long id);
    }
}
