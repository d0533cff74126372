package com.dorvevik.pm.util;

import java.util.Enumeration;

/**
 * The list of dirty persistors kept by the object manager: an IdentitySet normally, a Stack
 * during a write pass. Both implementations copy themselves through super.clone(), which needs
 * Cloneable, so it is declared here.
 */
public interface DirtyList extends Cloneable {

    Object addElement(Object obj);

    Object remove(Object obj);

    void clear();

    Enumeration elements();

    /**
     * Check this before removeFirstEntry, because a Stack throws when it is empty.
     */
    boolean isEmpty();

    /**
     * Unlinks and returns one entry, or null when the list is empty (IdentitySet); Stack throws
     * EmptyStackException instead.
     */
    LinkedHashedEntry removeFirstEntry();
}
