package com.dorvevik.db.app;

/**
 * Settings that control how the schema may change. Once the policy is locked its setters
 * throw.
 */
public interface SchemaPolicy
{
    /**
     * Check this before calling setChangeClassAllowed, which throws once the policy is locked.
     */
    public boolean isPolicyLocked();

    public boolean isChangeClassAllowed();

    public void setChangeClassAllowed(boolean changeClassAllowed);
}
