package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

/**
 * Describes one end of a relationship between persistent classes: the member that holds it, the
 * related class and its inverse member (none for a unidirectional relationship), and the copy,
 * version, propagation and inline modes. An application's class returns one from a static
 * <code>&lt;member&gt;_Relationship()</code> method for each relationship field; the schema
 * manager reads it and stores back the ids the schema gives the member.
 */
public abstract class Relationship
{
    /**
     * Fixed at construction; only the schema values below change later.
     */
    private final String thisEndName;
    private final String otherClassName;
    private final String otherEndName;
    private final byte copyMode;
    private final byte version;
    private final boolean deletePropagate;
    private final boolean lockPropagate;
    private final byte inlineMode;

    // Set by the schema manager.
    private int accessControl;
    /**
     * Written together by setMemberIDAndAssocNum; setAssocNum changes only assocNum.
     */
    private long memberID;
    private long assocNum;
    private int direction;
    private boolean defined;

    /**
     * A null otherEndName makes the relationship unidirectional.
     */
    protected Relationship(String thisEndName, String otherClassName, String otherEndName,
                           byte copyMode, byte version, boolean deletePropagate, boolean lockPropagate, byte inlineMode)
    {
        this.thisEndName = thisEndName;
        this.otherClassName = otherClassName;
        this.otherEndName = otherEndName;
        this.copyMode = copyMode;
        this.version = version;
        this.deletePropagate = deletePropagate;
        this.lockPropagate = lockPropagate;
        this.inlineMode = inlineMode;
    }

    /**
     * True if this end holds many objects.
     */
    public abstract boolean isToMany();

    /**
     * True if the other end holds many objects.
     */
    public abstract boolean isOtherToMany();

    /**
     * Checks that this relationship describes the given member of the given class. Subclasses also
     * check the member type.
     */
    public void assertValidMember(String className, Class memberType, String memberName)
    {
        // memberName is dereferenced, so a null one throws NullPointerException instead of
        // ObjySchemaException.
        if (!memberName.equals(thisEndName))
        {
            throw new ObjySchemaException(
                "Relationship definition names member \"" + thisEndName + "\" but is defined for: " + className + "." + memberName);
        }
    }

    /**
     * Checks that the inverse relationship, found in the other class under getOtherMember(), names
     * this member as its own inverse.
     */
    public void assertOtherRelMatches(String className, Relationship otherRel)
    {
        // Example: this end "books" with inverse "author"; the Relationship found under "author"
        // must be bidirectional and name "books" as its other member. A unidirectional otherRel is
        // rejected before any names are compared.
        if (!otherRel.isBidirectional() || !thisEndName.equals(otherRel.getOtherMember()))
        {
            throw new ObjySchemaException(
                "Malformed Relationship Definition for class " + className + ": inverse member \"" + otherEndName
                + "\" of class \"" + otherClassName + "\" does not name \"" + thisEndName + "\" as its inverse");
        }
    }

    public String getMemberName()
    {
        return thisEndName;
    }

    public String getOtherClass()
    {
        return otherClassName;
    }

    public String getOtherMember()
    {
        return otherEndName;
    }

    public boolean isBidirectional()
    {
        // A null otherEndName is the only thing that makes a relationship unidirectional.
        return otherEndName != null;
    }

    public byte getCopyMode()
    {
        return copyMode;
    }

    public byte getVersionMode()
    {
        return version;
    }

    public boolean isDeletePropagated()
    {
        return deletePropagate;
    }

    public boolean isLockPropagated()
    {
        return lockPropagate;
    }

    public byte getInlineMode()
    {
        return inlineMode;
    }

    /**
     * Inline mode 0 means the relationship is kept outside the object.
     */
    public boolean isInline()
    {
        // Any nonzero byte, negative ones included, counts as inline.
        return inlineMode != 0;
    }

    /**
     * Visibility of the member in the schema; 0 until set.
     */
    public int getAccessControl()
    {
        return accessControl;
    }

    public void setAccessControl(int accessControl)
    {
        this.accessControl = accessControl;
    }

    public long getMemberID()
    {
        return memberID;
    }

    public long getAssocNum()
    {
        return assocNum;
    }

    public void setAssocNum(long assocNum)
    {
        this.assocNum = assocNum;
    }

    public void setMemberIDAndAssocNum(long memberID, long assocNum)
    {
        // Overwrites any assocNum given earlier through setAssocNum.
        this.memberID = memberID;
        this.assocNum = assocNum;
    }

    /**
     * Role of this end in a bidirectional relationship, as the schema records it.
     */
    public int getDirection()
    {
        // 0 until setDirection is called.
        return direction;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    /**
     * True once the member exists in the schema.
     */
    public boolean isDefined()
    {
        // False until setDefined(true) is called.
        return defined;
    }

    public void setDefined(boolean defined)
    {
        this.defined = defined;
    }
}
