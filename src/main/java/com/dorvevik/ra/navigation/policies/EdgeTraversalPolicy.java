package com.dorvevik.ra.navigation.policies;

/**
 * Represents a policy for traversing edges.
 *
 */
public class EdgeTraversalPolicy extends NavigationPolicy
{
    /**
     *  Allow traversing incoming edges.
     */
    public static byte ALLOW_INCOMING = 1;

    /**
     * Allow traversing outgoing edges.
     */
    public static byte ALLOW_OUTGOING = 2;

    /**
     * Allow traversing bidirectional edges.
     */
    public static byte ALLOW_BIDIRECTIONAL = 4;

    /**
     * Default edge traversal policy.
     *
     * @see #ALLOW_OUTGOING
     * @see #ALLOW_BIDIRECTIONAL
     */
    public static byte DEFAULT = (byte) (ALLOW_OUTGOING | ALLOW_BIDIRECTIONAL);

    /**
     * Create a policy for traversing edges.
     *
     * @param flags The flags specifying the types of edges allowed to traverse. Any combination of these flags are allowed.
     * @see #ALLOW_INCOMING
     * @see #ALLOW_OUTGOING
     * @see #ALLOW_BIDIRECTIONAL
     */
    public EdgeTraversalPolicy(byte flags)
    {
        // A zero handle from the native create makes the constructor throw PolicyException.
        // DEFAULT is 2 | 4 = 6; ALLOW_INCOMING | ALLOW_OUTGOING is 1 | 2 = 3.
        setIdAfterNullCheck(Binding.create(flags));
    }

    /**
     * Gets the {@link #ALLOW_INCOMING}, {@link #ALLOW_OUTGOING}, {@link #ALLOW_BIDIRECTIONAL} flags that specifies the
     * types of edges that are allowed to traverse.
     * @return Flags specifying the type of edges allowed to traverse.
     */
    public byte getFlags()
    {
        // Reads mId directly rather than through getId, so this check does not take the object's
        // lock.
        throwExceptionIfInvalidOrClosed(mId);
        return Binding.getFlags(mId);
    }

    /**
     * Each native call takes the handle returned by create, so it is valid only until close sets
     * mId to 0.
     */
    static class Binding
    {
        private static native long create(byte flags);
        private static native byte getFlags(long id);
    }
}
