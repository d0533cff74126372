package com.dorvevik.db.app;

/**
 * Identifier of a persistent object.
 */
public interface ooId
{
    /**
     * The identifier packed into a long.
     */
    public long getStoreLong();

    /**
     * The identifier as a string.
     */
    public String getStoreString();

    /**
     * The type number of the identified object.
     */
    public long getTypeN();
}
