/*
 * Gives application code field-level access to a persistent object described by a d_Class. Every
 * operation casts the inherited persistor to Class_Object_persistor and forwards to it. Fields can
 * be addressed in three ways: by integer field ID, by a Class_Position obtained from
 * position_in_class, or by member name through the nget and nset methods, and most forms have an
 * optional element index for array fields. Instances come from the static factories, which check
 * nearObject and build a new persistor via Access, from constructors that bind to an existing live
 * Persistent object, or from the class_object_from_oid lookups.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;

public final class Class_Object extends Persistent_Data_Object
{
  public Class_Object(Class_Object_persistor pers)
  {
    super(pers);
  }

  /**
   * Passes the other object's persistor to this persistor's set; otherCO must not be null because
   * its persistor is read before the call.
   */
  public void set(Class_Object otherCO)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set((Class_Object_persistor) otherCO.getPersistor());
  }

  /**
   * Integer-addressed reads without an index call the persistor overload that takes no index,
   * whereas the Class_Position and name forms pass an explicit 0 instead.
   */
  public Numeric_Value get_numeric(int attributePos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_numeric_value(attributePos);
  }
  
  public Class_Object get_class_obj(int fieldID)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_class_object(fieldID);
  }

  public ooId get_ooId(int fieldID)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_ooId(fieldID);
  }
  
  /**
   * Relationships have no indexed overload in any of the three addressing forms.
   */
  public Relationship_Object get_relationship(int fieldID)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_relationship(fieldID);
  }
  
  public String_Value get_string(int fieldID)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_string(fieldID);
  }

  public VArray_Object get_varray(int fieldID)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_varray(fieldID);
  }

  /**
   * The value's own persistor, not the wrapper, is handed on, so val must not be null.
   */
  public void set_numeric(int fieldID, Numeric_Value val)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_numeric_value(fieldID,val.getPersistor());
  }

  public void set_ooId(int fieldID, ooId oid)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_ooId(fieldID, oid);
  }
  
  /**
   * Same field addressing as the one-argument form, plus an element index into a fixed-size array
   * field.
   */
  public Numeric_Value get_numeric(int attributePos, long fixedArrayIndex)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_numeric_value(attributePos, fixedArrayIndex);
  }
  
  public Class_Object get_class_obj(int fieldID, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_class_object(fieldID, index);
  }

  public VArray_Object get_varray(int fieldID, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_varray(fieldID, index);
  }

  public ooId get_ooId(int fieldID, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_ooId(fieldID, index);
  }
  
  public String_Value get_string(int fieldID, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_string(fieldID, index);
  }

  public void set_numeric(int fieldID, long index, Numeric_Value val)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_numeric_value(fieldID,index,val.getPersistor());
  }

  public void set_ooId(int fieldID, long index, ooId oid)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_ooId(fieldID, index, oid);
  }
  
  /**
   * Passes element index 0, so this returns the same as get_numeric(classPos, 0); classPos must
   * not be null since its persistor is read.
   */
  public Numeric_Value get_numeric(Class_Position classPos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_numeric_value(classPos.getPersistor(),0);
  }
  
  public Numeric_Value get_numeric(Class_Position classPos, long fixedArrayIndex)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_numeric_value(classPos.getPersistor(),fixedArrayIndex);
  }

  public Class_Object get_class_obj(Class_Position classPos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_class_object(classPos.getPersistor(),0);
  }

  public Class_Object get_class_obj(Class_Position classPos, long fixedArrayIndex)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_class_object(classPos.getPersistor(),fixedArrayIndex);
  }

  public VArray_Object get_varray(Class_Position classPos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_varray(classPos.getPersistor(),0);
  }

  public VArray_Object get_varray(Class_Position classPos, long fixedArrayIndex)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_varray(classPos.getPersistor(),fixedArrayIndex);
  }
  
  public Relationship_Object get_relationship(Class_Position classPos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_relationship(classPos.getPersistor());
  }
  
  public ooId get_ooId(Class_Position classPos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_ooId(classPos.getPersistor(),0);
  }
  
  public ooId get_ooId(Class_Position classPos, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_ooId(classPos.getPersistor(),index);
  }

  public String_Value get_string(Class_Position classPos)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_string(classPos.getPersistor(),0);
  }

  public String_Value get_string(Class_Position classPos, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.get_string(classPos.getPersistor(),index);
  }

  /**
   * Setters without an index call the persistor overload that takes none, rather than passing 0 as
   * the getters in this form do.
   */
  public void set_numeric(Class_Position classPos, Numeric_Value val)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_numeric_value(classPos.getPersistor(),val.getPersistor());
  }

  public void set_numeric(Class_Position classPos, long index, Numeric_Value val)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_numeric_value(classPos.getPersistor(),index,val.getPersistor());
  }

  public void set_ooId(Class_Position classPos, ooId oid)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_ooId(classPos.getPersistor(),oid);
  }

  public void set_ooId(Class_Position classPos, long index, ooId oid)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.set_ooId(classPos.getPersistor(),index,oid);
  }

  /**
   * Addresses the member by its name string; as with Class_Position, the getter without an index
   * passes 0 to the persistor.
   */
  public Numeric_Value nget_numeric(String name)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_numeric_value(name,0);
  }
  
  public Numeric_Value nget_numeric(String name, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_numeric_value(name,index);
  }

  public Class_Object nget_class_obj(String name)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_class_object(name,0);
  }

  public Class_Object nget_class_obj(String name, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_class_object(name,index);
  }

  public VArray_Object nget_varray(String name)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_varray(name,0);
  }
  
  public VArray_Object nget_varray(String name, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_varray(name,index);
  }

  public Relationship_Object nget_relationship(String name)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_relationship(name);
  }
  
  public ooId nget_ooId(String name)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_ooId(name,0);
  }

  public ooId nget_ooId(String name, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_ooId(name,index);
  }

  public String_Value nget_string(String name)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_string(name,0);
  }

  public String_Value nget_string(String name, long index)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.nget_string(name,index);
  }

  /**
   * Name-based setters follow the Class_Position pattern: the form without an index calls a
   * separate persistor overload instead of supplying 0.
   */
  public void nset_numeric(String name, Numeric_Value val)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.nset_numeric_value(name,val.getPersistor());
  }

  public void nset_numeric(String name, long index, Numeric_Value val)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.nset_numeric_value(name,index,val.getPersistor());
  }

  public void nset_ooId(String name, ooId oid)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.nset_ooId(name,oid);
  }
  
  public void nset_ooId(String name, long index, ooId oid)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    p.nset_ooId(name,index,oid);
  }

  public Class_Object contained_in()
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.contained_in();
  }

  public ooId objectID()
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.objectID();
  }
  
  public d_Class type_of()
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.type_of();
  }
  
  /**
   * The returned Class_Position can be passed to the position-based accessors above in place of
   * the member name.
   */
  public Class_Position position_in_class(String memName)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.position_in_class(memName);
  }
  
  public d_Attribute resolve_attribute(String memName)
  {
    Class_Object_persistor p = (Class_Object_persistor) getPersistor();
    return p.resolve_attribute(memName);
  }
  
  /**
   * Rejects a null nearObject with ObjyRuntimeException before any persistor is created;
   * classDescriptor is dereferenced in the constructor, so a null descriptor ends in
   * NullPointerException instead.
   */
  public static Class_Object new_persistent_object(d_Class classDescriptor, ooId nearObject, boolean initializeBasic)
  {
    if (nearObject == null)
    {
      throw new ObjyRuntimeException("nearObject must not be a null reference");      
    }
    return new Class_Object(classDescriptor,nearObject,initializeBasic);
  }

  /**
   * Builds the persistor from the class descriptor's persistor, which must be a d_Class_persistor
   * for the cast to succeed, and installs it on this wrapper.
   */
  private Class_Object(d_Class classDescriptor, ooId nearObject, boolean initializeBasic)
  {
    setPersistor(Access.new_Class_Object_persistor(this,(d_Class_persistor)classDescriptor.getPersistor(),nearObject,initializeBasic));
  }

  /**
   * Same null check as the basic factory; clusteringPriorities and oogcCont go to Access
   * unchanged.
   */
  public static Class_Object new_persistent_object(d_Class classDescriptor, ooId nearObject, boolean initializeBasic, 
                                             int clusteringPriorities, boolean oogcCont)
  {
    if (nearObject == null)
    {
      throw new ObjyRuntimeException("nearObject must not be a null reference");      
    }
    return new Class_Object(classDescriptor,nearObject,initializeBasic,clusteringPriorities,oogcCont);
  }

  private Class_Object(d_Class classDescriptor, ooId nearObject, boolean initializeBasic, 
                 int clusteringPriorities, boolean oogcCont)
  {
    setPersistor(Access.new_Class_Object_persistor(this,(d_Class_persistor)classDescriptor.getPersistor(),nearObject,initializeBasic,clusteringPriorities,oogcCont));
  }
  
  /**
   * Creates a container-style object; systemName, hash, initPages and percentGrow are forwarded as
   * given, with no range checks here.
   */
  public static Class_Object new_persistent_container_object(d_Class classDescriptor, ooId nearObject, boolean initializeBasic,
                                                       String systemName, long hash, long initPages, long percentGrow)
  {
    if (nearObject == null)
    {
      throw new ObjyRuntimeException("nearObject must not be a null reference");      
    }
    // The private constructor takes systemName before initializeBasic, while this factory and the
    // Access call list initializeBasic first, so argument order has to be matched when editing
    // either.
    return new Class_Object(classDescriptor,nearObject,systemName,initializeBasic,hash,initPages,percentGrow);
  }

  private Class_Object(d_Class classDescriptor, ooId nearObject, String systemName, boolean initializeBasic, long hash, long initPages, long percentGrow)
  {
    setPersistor(Access.new_Class_Object_persistor(this,(d_Class_persistor)classDescriptor.getPersistor(),nearObject,initializeBasic,
                                                 systemName,hash,initPages,percentGrow));
  }

  /** create a null persistor
   */
   public Class_Object()
   {
      // Only this wrapper is passed to Access, with no class descriptor, placement or source
      // object.
      setPersistor(Access.new_Class_Object_persistor(this));
   }
   
   /** create a persistor from the persistor of another Class_Object
    */
    public Class_Object(Class_Object other)
    {
       // other must not be null; its persistor is read and passed to Access alongside this
       // wrapper.
       setPersistor(Access.new_Class_Object_persistor(this,(Class_Object_persistor)other.getPersistor()));
    }
    
  /** create a persistor bound to the specified persistent data object.
    *
    *  @param assocObj      associated persistent object
    *  @param classDescriptor    class descriptor for this class
    *
    */
   public Class_Object(Object assocObj, d_Class classDescriptor)
   {
      PooObj assocObjP = null;
          
      // Only Persistent instances are accepted; null and every other type skip this block and
      // reach the ObjyRuntimeException at the end, whose message gives the class name or the word
      // null.
      if (assocObj instanceof Persistent )
      {
         assocObjP = ((Persistent) assocObj).getPersistor();
    	  // A persistor that is null marks the object as transient and is refused, and one that
    	  // reports isDead is refused too, so Access here receives only a persistor that passed
    	  // both checks.
    	  if (assocObjP == null)
		  {
		    throw new ObjectNotPersistentException("Associated object for Class_Object must not be a transient object");
		  }
    	  else if (assocObjP.isDead())
		  {
		    throw new ObjectIsDeadException("Associated object for Class_Object must not be a dead object");
		  }
          // classDescriptor's persistor must be a d_Class_persistor; the return that follows is
          // what skips the final throw, so removing it would make every valid call fail.
          setPersistor(Access.new_Class_Object_persistor(this,assocObjP,(d_Class_persistor)classDescriptor.getPersistor()));
          return;
      }
      
      throw new ObjyRuntimeException("Invalid associated persistent object type " + ((assocObj == null) ? "null" : assocObj.getClass().getName()) );
   }									  

  /** create a persistor bound to the specified persistent data object.
   *
   *  @param assocObj      associated persistent object
   *  @param typeNumber    type number in module for this class
   *  @param moduleDescriptor    module descriptor for module which contains this class
   *
   */
  public Class_Object(Object assocObj, long typeNumber, d_Module moduleDescriptor)
  {
     PooObj assocObjP = null;
         
     // Same acceptance rules as the d_Class constructor above, but the class is named by its type
     // number within moduleDescriptor.
     if (assocObj instanceof Persistent )
     {
        assocObjP = ((Persistent) assocObj).getPersistor();
    	  if (assocObjP == null)
		  {
		    throw new ObjectNotPersistentException("Associated object for Class_Object must not be a transient object");
		  }
    	  else if (assocObjP.isDead())
		  {
		    throw new ObjectIsDeadException("Associated object for Class_Object must not be a dead object");
		  }
         // moduleDescriptor's persistor must be a d_Module_persistor for the cast to succeed.
         setPersistor(Access.new_Class_Object_persistor(this,assocObjP,typeNumber,(d_Module_persistor)moduleDescriptor.getPersistor()));
         return;
     }
     
     throw new ObjyRuntimeException("Invalid associated persistent object type " + ((assocObj == null) ? "null" : assocObj.getClass().getName()) );
  }									  

  /** create a persistor bound to the specified persistent data object.
    *
    *  @param assocObj      associated persistent object
    *
    */
   public Class_Object(Object assocObj)
   {
      PooObj assocObjP = null;
          
      // Same transient and dead checks again, but no class information is given to Access, only
      // the associated object's persistor.
      if (assocObj instanceof Persistent )
      {
         assocObjP = ((Persistent) assocObj).getPersistor();
    	  if (assocObjP == null)
		  {
		    throw new ObjectNotPersistentException("Associated object for Class_Object must not be a transient object");
		  }
    	  else if (assocObjP.isDead())
		  {
		    throw new ObjectIsDeadException("Associated object for Class_Object must not be a dead object");
		  }
          setPersistor(Access.new_Class_Object_persistor(this,assocObjP));
          return;
      }
      
      throw new ObjyRuntimeException("Invalid associated persistent object type " + ((assocObj == null) ? "null" : assocObj.getClass().getName()) );
   }									  

  public static Class_Object class_object_from_oid(String oidString)
  {
    return Access.new_Class_Object_From_Oid(oidString);
  }

  public static Class_Object class_object_from_oid(long oidLong)
  {
    // The primitive is boxed with Long.valueOf before the call, so Access is handed a Long object
    // rather than a long.
    return Access.new_Class_Object_From_Oid(Long.valueOf(oidLong));
  }

  public static Class_Object class_object_from_oid(ooId oid)
  {
    return Access.new_Class_Object_From_Oid(oid);
  }
}
