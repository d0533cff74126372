package com.dorvevik.pm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyRuntimeException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class deals with the list of fields and their specification as
 * provided by the user for their index definition.
 */
final class IndexFieldList
{
    /**
     * Vector instance for maintaining the list of index field
     * information instances. 
     */
	private Vector 	list = new Vector();
	
	
    /**
     * Constructor for creating the entire list of specified index field
     * entries. The user can optionally specify the class name as part of
     * a field entry to avoid any field name overlap within Java. The class
     * specified can be any class above or including the target of the index.
     * The target class is registered with the connection before the field
     * entries are built.
     * @param qualifiedClassName String name of the target class name
     * @param fieldNameList String list of the comma separated field names
     * as provided by the caller.
     */
    IndexFieldList(	String 	qualifiedClassName, 
    				String 	fieldNameList)
    {
        // The class is looked up before the field list is checked, so a missing class is reported
        // even when the list is also empty.
        super();
        Class theClass = null;
        try
        {
        	theClass = NonSessionConnection.findClass(qualifiedClassName);
        }
        catch(JavaClassNotFoundException e)
        {
            throw(new JavaClassNotFoundException("Could not create index, class: " +
            								qualifiedClassName + 
            								" not found",
										qualifiedClassName));
        }
        if (theClass.isInterface())
            throw(new NonPersistentClassException("Index class " +
                                                qualifiedClassName +
                                                " can not be an interface",
                                                qualifiedClassName));

        if ((fieldNameList == null) || fieldNameList.trim().equals(""))
            throw(new ObjyRuntimeException(
            		"Could not create index, class: " +
                    qualifiedClassName + 
                    " field list must not be null or empty"));
        
		// Make sure that this class is registered with the connection
		// prior to building each index field instance below.
        ConnectionPersistor.currentPersistor().registerClass(
        									qualifiedClassName);
        loadFields(theClass,fieldNameList);
    }

    
    /**
     * Standard Enumeration access to each index field instance.
     * @return Enumeration for the index field instances.
     */
    Enumeration elements()
    {
        return(list.elements());
    }

    
    /**
     * Builds an index field instance for each comma separated entry
     * of the field list.
     */
    private void loadFields(
	    							Class 	theClass,
	    							String 	fieldlist)
    {
        // StringTokenizer skips empty tokens, so "a,,b" yields two fields. " , " still yields
        // blank tokens, which fail as unknown fields. Duplicates such as "a,a" both become
        // entries, in list order.
        StringTokenizer strTokn = new StringTokenizer(fieldlist, ",");
        while (strTokn.hasMoreTokens())
        {
            String fieldName = (strTokn.nextToken()).trim();
            // Each IndexField validates itself in its constructor, so one bad entry aborts the
            // whole list.
            IndexField indexField = new IndexField(theClass,fieldName);
            list.addElement(indexField);
        }
    }

}
