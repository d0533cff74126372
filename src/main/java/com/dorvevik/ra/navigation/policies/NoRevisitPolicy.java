package com.dorvevik.ra.navigation.policies;

/** Represents a No Vertex Revisit policy.
 * If a path revisits a vertex, the path is discarded.
 *
 */
public class NoRevisitPolicy extends NavigationPolicy
{
    /**
     * Create a no vertex revisit policy.
     */
    public NoRevisitPolicy()
    {
        // Takes no arguments; a zero handle from create throws PolicyException.
        setIdAfterNullCheck(Binding.create());
    }

    static class Binding
    {
        private static native long create();
    }
}
