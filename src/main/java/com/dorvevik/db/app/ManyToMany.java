/*
 * Describes a relationship end where both this end and the other end hold many objects. Each
 * constructor passes its arguments to Relationship. The short forms set copy and version mode to 1
 * and turn delete and lock propagation off. Forms without otherEndName pass null, which makes the
 * relationship unidirectional. Validation accepts only a member declared exactly as
 * ToManyRelationship.
 */
package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

public final class ManyToMany extends Relationship
{
    public ManyToMany(String thisEndName, String otherClassName, String otherEndName,
                     byte copyMode, byte version, boolean deletePropagate, boolean lockPropagate, byte inlineMode)
    {
        super(thisEndName, otherClassName, otherEndName,
              copyMode, version, deletePropagate, lockPropagate, inlineMode);
    }
    
    public ManyToMany(String thisEndName, String otherClassName, String otherEndName,
                     byte inlineMode)
    {
        super(thisEndName, otherClassName, otherEndName,
              (byte) 1, (byte) 1, false, false, inlineMode);
    }
    
    /**
     * No inverse is named, so isBidirectional returns false.
     */
    public ManyToMany(String thisEndName, String otherClassName,
                     byte copyMode, byte version, boolean deletePropagate, boolean lockPropagate, byte inlineMode)
    {
        super(thisEndName, otherClassName, null,
              copyMode, version, deletePropagate, lockPropagate, inlineMode);
    }
    
    public ManyToMany(String thisEndName, String otherClassName,
                     byte inlineMode)
    {
        super(thisEndName, otherClassName, null,
              (byte) 1, (byte) 1, false, false, inlineMode);
    }
    
    public boolean isToMany()
    {
        return true;
    }
    
    /**
     * Many-to-many means the other end holds many objects as well.
     */
    public boolean isOtherToMany()
    {
        return true;
    }
    
    public void assertValidMember(String className, Class memberType, String memberName)
    {
        // The name check runs first, so a misnamed member reports that error before any type
        // mismatch.
        super.assertValidMember(className, memberType, memberName);
        // Uses equals on the class, so a subclass of ToManyRelationship is also rejected; a member
        // typed ToOneRelationship throws, naming className.memberName.
        if (!memberType.equals(ToManyRelationship.class))
        {
            throw new ObjySchemaException(
                "Relationship definition does not match member type for: " + className + "." + getMemberName());
        }
    }
    
}
