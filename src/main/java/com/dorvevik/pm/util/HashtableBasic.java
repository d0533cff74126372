package com.dorvevik.pm.util;

/**
 * This is the base class from which Hashtable objects are derived.
 */
public abstract class HashtableBasic {   

    /**
     * Removes all elements from the hashtable.
     */
    public abstract void clear();

    /**
     * Returns the size of the hashtable.
     */
    public abstract int size();

    /**
     * Tests if the hashtable has no entries in it.
     */
    public abstract boolean isEmpty();

    abstract void rehash();
    
    /**
     * Linear search upward from start; returns start itself if it is already prime, e.g. 202 gives
     * 211.
     */
    static int getNextPrime (int start) {
        int num = start;
        while (!isPrime(num))
            num++;
        return num;
    }
    
    /**
     * Trial division up to the square root; 0 and 1 are reported as prime because the loop never
     * runs.
     */
    static boolean isPrime(int in_num) {
        int max;
        
        max = (int)Math.sqrt (in_num);
        for (int i=2; i <= max; i++) {
            int r = in_num %i;
            if (r == 0)
                return false;
        }
        return true;
    }

}
