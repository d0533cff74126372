/*
 * Maps each qualifier kind to a fixed integer code, from -1 for UNDEFINED up to 2 for CUSTOM,
 * which getIntValue returns.
 */
package com.dorvevik.ra.navigation;

public enum QualifierKind {
    UNDEFINED        (-1),
    ID               (0),
    PREDICATE        (1),
    CUSTOM           (2);
    
    QualifierKind(int inVal) {
        mIntValue = inVal;
    }

    public int getIntValue() {
        return mIntValue;
    }

    private int mIntValue;

}
