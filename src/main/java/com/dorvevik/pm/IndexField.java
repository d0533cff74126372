package com.dorvevik.pm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.SMBasic;

import java.lang.reflect.Field;

/**
 * Internal package class for implementing Index field information.
 */
final class IndexField
{
    private static final String ColonColon = "::";
    private String          userGivenString;
    private String          qualifiedClassName = null;
    private String          fieldName;
    private Class           qualifiedClass         = null;


    /**
     * Primary constructor used when building the field information for an
     * index definition
     * @param theClass 	Class that is the target for an index definition
     * @param s 					User given specification for the index field
     */
    IndexField(Class theClass, String s)
    {
        // setInformation must run first, because validate branches on qualifiedClass, which only
        // setInformation assigns.
        super();
        setInformation(s);
        validate(theClass);
    }


    /**
     * Getter for the name of the indicated field without any qualification.
     * @return The simple field name for this index field entry.
     */
    String getFieldName()
    {
        return(fieldName);
    }
    
    /**
     * Getter for the qualified class name for the indicated index field.
     * @return Qualified class name if applicable - null otherwise.
     */
    String getQualifiedClassName()
    {
        return(qualifiedClassName);
    }
    
    /**
     * Getter for the optional Class information for the given index field.
     * @return  Class instance for the qualified class - null otherwise.
     */
    Class getQualifiedClass()
    {
        return(qualifiedClass);
    }

    /**
     * Predicate to determine whether or not the user specified the field
     * with a qualified class name as part of the name specification.
     * @return True if a qualified field reference was used.
     */
    boolean isQualifiedFieldReference()
    {
        return(qualifiedClass != null);
    }

    
    /**
     * Provides the field information used when creating the registered index.
     * This comes from either a simple field name or class::field string.
     * @return  String for the registered index field name.
     */
    String kernelRegistrationName()
    {
        // Qualified entries are registered as schema name, "::" and the field. Unqualified entries
        // are registered as the bare field name.
        if (isQualifiedFieldReference())
            {
            return(SMBasic.schemaNameFor4(qualifiedClassName) +
                   IndexField.ColonColon +
                   fieldName);
            }
        else
            {
            return(fieldName);
            }
    }

    
    /**
     * Method used to attempt to validate the qualifications for a field
     * specified by the user.
     * @param theClass  Class specified for the target of the index.
     */
    void validate(Class theClass)
    {
        if (isQualifiedFieldReference())
            {
            qualifiedReferenceValidate(theClass);
            }
        else
            {
            simpleReferenceValidate(theClass);
            }
    }

    
    /**
     * Parses the trimmed spec into class and field parts. "pkg.A :: x" gives class "pkg.A" and
     * field "x", with qualifiedClass loaded. "x" alone leaves both class values null.
     */
    private void setInformation(String s)
    {
        userGivenString = s.trim();
        // indexOf finds the first "::", so "a::b::c" splits into class "a" and field "b::c".
        int lastColonColon = userGivenString.indexOf(IndexField.ColonColon);
        // Index 0 means the spec starts with "::" after trimming, so there is no class name to
        // look up.
        if (lastColonColon == 0)
            throw(new ObjyRuntimeException(
                    "missing class name for index field specification: " + s));
        if (lastColonColon == -1)
            {
            fieldName = userGivenString;
            return;
            }
        qualifiedClassName = userGivenString.substring(0,lastColonColon).trim();
        fieldName = userGivenString.substring(lastColonColon+2,userGivenString.length()).trim();
        // Only the qualified form is checked for an empty field here. An unqualified spec keeps
        // whatever remains after trimming.
        if (fieldName.equals(""))
            throw(new ObjyRuntimeException(
                    "missing field name for index field specification: " + s));
        try
            {
            qualifiedClass = NonSessionConnection.findClass(qualifiedClassName);
            }
        catch(JavaClassNotFoundException e)
            {
            throw(new JavaClassNotFoundException("class: " + qualifiedClassName +
                    " not found for index field specification: " +
                    userGivenString,
                    qualifiedClassName));
            }
        if (qualifiedClass.isInterface())
            {
            throw(new NonPersistentClassException("class " + qualifiedClassName +
                    " can not be an interface for index field specification: " +
                    userGivenString,
                    qualifiedClassName));
            }
    }
    
    
    /**
     * Names come from Class.getName(), so primitives match by keyword and reference types by full
     * name. Boxed types such as java.lang.Integer, and arrays, are rejected.
     */
    private static boolean CheckFieldType(String fieldType)
    {
        /* 
         * This is the list of legal types if they are to be used
         * as a single field with a normal index definition
         */
        if (fieldType.equals("byte"))
            return(true);
        if (fieldType.equals("char"))
            return(true);
        if (fieldType.equals("boolean"))
            return(true);
        if (fieldType.equals("int"))
            return(true);
        if (fieldType.equals("short"))
            return(true);
        if (fieldType.equals("float"))
            return(true);
        if (fieldType.equals("double"))
            return(true);
        if (fieldType.equals("java.lang.String"))
            return(true);
        if (fieldType.equals("java.lang.StringBuffer"))
            return(true);
        if (fieldType.equals("long"))
            return(true);
        return(false);

    }
    
    
    /**
     * getDeclaredField does not see inherited fields, so this walks up the superclass chain one
     * class at a time. Object is searched too, and the walk stops there because its superclass is
     * null.
     */
    private void simpleReferenceValidate(Class theClass)
    {
        try
            {
            assertField(theClass);
            }
        catch(NoSuchFieldException e)
            {
            if (theClass.getName().equals("java.lang.Object"))
                throw(new ObjyRuntimeException(
                        "could not find index field: " + userGivenString));
            simpleReferenceValidate(theClass.getSuperclass());
            }
        }

    
    /**
     * Unlike the unqualified case, the field must be declared directly on the qualified class. No
     * superclass search is done.
     */
    private void qualifiedReferenceValidate(Class theClass)
    {
        // Be sure that the qualified class is registered
        ConnectionPersistor.currentPersistor().registerClass(qualifiedClass.getName());
        // Runs before the field check, so a class outside the target's hierarchy fails even if it
        // declares the field.
        assertSameOrSuperclassOf(theClass);
        try
            {
            assertField(qualifiedClass);
            }
        catch(NoSuchFieldException e)
            {
            throw(new ObjyRuntimeException(
                    "could not find index field: " +
                    fieldName));
                }
        }
    
    
    private void assertField(Class theClass)
        throws NoSuchFieldException
    {
        try
            {
            Field fld = theClass.getDeclaredField(fieldName);
            // The modifier check comes before the type check, so a field failing both reports the
            // modifier error.
            if (!SMBasic.isPersistentModifier(fld.getModifiers()))                  
                throw(new ObjyRuntimeException(
                        "unsupported field modifier for index field: " +
                    fieldName));
            if (!IndexField.CheckFieldType(fld.getType().getName()))
                throw(new ObjyRuntimeException(
                        "unsupported field type for index field: " +
                    fieldName));
            }
        catch(NoSuchFieldException e)
            {
            // Rethrown unchanged so callers can keep searching superclasses. Other failures become
            // ObjyRuntimeException.
            throw(e);
            }
        catch(SecurityException e)
            {
            throw(new ObjyRuntimeException(
                    "security error processing index field: " +
                    fieldName));
            }
        }

    
    /**
     * Classes are compared by name, not identity. The walk ends at Object with an exception,
     * because the qualified class cannot be Object's superclass.
     */
    private void assertSameOrSuperclassOf(Class theClass)
    {
        if (theClass.getName().equals(qualifiedClass.getName()))
            return;
        Class superclass = theClass.getSuperclass();
        while(true)
            {
            if (superclass.getName().equals("java.lang.Object"))
                {
                    throw(new ObjyRuntimeException(
                            "index field: " + userGivenString +
                            " class portion is not a superclass of: " +
                            theClass.getName()));                            
                }
            if (superclass.getName().equals(qualifiedClass.getName()))
                return;
            superclass = superclass.getSuperclass();
            }
        
        }

}
