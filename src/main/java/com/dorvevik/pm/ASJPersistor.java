/*
 * Holds an activation flag for persistors behind protected accessors; activate, deactivate and
 * addToAttributeList each throw ObjyRuntimeException here, so any working behaviour must come from
 * subclasses that override them.
 */
package com.dorvevik.pm;

public abstract class ASJPersistor extends HasSessionPersistor {

    boolean ActivateState = false;

    protected boolean isActivated() {
        return ActivateState;
    }

    protected void setActivate(boolean value) {
        ActivateState = value;
    }

    public void activate() {
        // calls should be in subclasses
        throw new com.dorvevik.db.ObjyRuntimeException("Invalid call.");
    }

    public void deactivate() {
        throw new com.dorvevik.db.ObjyRuntimeException("Invalid call.");
    }

    public void addToAttributeList(ASJPersistor target) {
        throw new com.dorvevik.db.ObjyRuntimeException("Invalid call.");
    }
}
