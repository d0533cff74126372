package com.dorvevik.ra.navigation.policies;

/**
 * This class models the exceptions that policies may throw.
 *
 */
public class PolicyException extends RuntimeException {
    /**
     * Needed because RuntimeException is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new policy exception.
     *
     * @param message
     *            information about the exception.
     */
    public PolicyException(final String message) {
        // Unchecked, so callers need not declare it; thrown for zero handles and closed policies.
        super(message);
    }
}
