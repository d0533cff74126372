/*
 * Holds what the schema manager knows about one persistent Java class: its schema name, its class
 * and shape numbers, the loaded Class, an optional native class map, and links to the infos of its
 * superclass and subclasses. Construction loads the class and decides how instances are allocated.
 * install() then links the info to its superclass's info, and superInfo keeps both sides of that
 * link consistent. deinstall() undoes this by releasing the class map and dropping subclass infos
 * through the schema manager.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.UpdateCacheOnPersistence;
import com.dorvevik.pm.ExternalInterface;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.util.IdentitySet;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

public class PersistentClassInfo {
  /**
   * -1 means no class map exists; createClassMap fills it in and deinstall resets it.
   */
  private long classMap = -1;
  private long classNumber;
  private long shapeNumber;
  private String schemaClassName;
  private String packageQualifiedClassName;
  private Class javaClass;
  private SchemaManager schemaManager;

  /** superInfo holds reference to the info of the superclass */
  private PersistentClassInfo superInfo ;
  
  /**
   * Holds direct subclass infos only; deeper levels are reached by recursing through each child.
   */
  private IdentitySet subInfos = new IdentitySet(5);
  private boolean builtin = false;
  /**
   * Null until setTestedDeactivate runs, so callers can tell "not tested" apart from false.
   */
  private Boolean testedDeactivate;

  private boolean updateCacheOnPersistence = false;

  private boolean jniInstantiate = false;
  private boolean hasRelMap = true;

  private PersistentClassInfo(){
  }

  /**
   * Leaves classMap at -1; setJavaClass runs last because it loads the class by
   * packageQualifiedClassName.
   */
  public PersistentClassInfo(SchemaManager _schemaManager, String _packageQualifiedClassName, String _schemaClassName, long _classNumber, long _shapeNumber){
    schemaManager = _schemaManager;
    packageQualifiedClassName = _packageQualifiedClassName;
    schemaClassName = _schemaClassName;
    classNumber = _classNumber;
    shapeNumber = _shapeNumber;
    setJavaClass();
  }

  public PersistentClassInfo(SchemaManager _schemaManager, String _packageQualifiedClassName, String _schemaClassName, long _classNumber, long _shapeNumber, boolean _createClassMap){
    // Builds the info as the five-argument form does, then creates the native class map at once.
    this( _schemaManager,  _packageQualifiedClassName,  _schemaClassName,  _classNumber,  _shapeNumber);
    createClassMap();
  }

  /** Returns this info followed by the infos of all its subclasses, recursively. */
  public Vector allRelatedPersistentInfos() {
    // subPersistentInfos appends to and returns the same vector, so v stays one list; for example,
    // A with child B whose child is D gives [A, B, D], with sibling order following IdentitySet's
    // enumeration.
    Vector v = new Vector(3);
    v.addElement(this);
    for (Enumeration e = getSubInfos(); e.hasMoreElements();) {
      PersistentClassInfo temp = (PersistentClassInfo)e.nextElement();
      v = temp.subPersistentInfos(v);
    }
    return v;
  }
  
  public long getClassNumber() {
    return classNumber;
  }
  public long getShapeNumber() {
    return shapeNumber;
  }

  public Class getJavaClass() {
    return javaClass;
  }

  public long getClassMap() {
    // Callers that may lack a map should check hasValidClassMap() first rather than catch this
    // error.
    if (classMap == -1)
      throw new com.dorvevik.db.ObjyError("System error: PersistentClassInfo does not have a classmap for: "
          + packageQualifiedClassName);
    return classMap;
  }

  public boolean getUpdateCacheOnPersistence() {
    return updateCacheOnPersistence;
  }

  public boolean hasValidClassMap() {
    return (classMap != -1);
  }

  /**
   * Allocates a new instance of the Java class. JNI allocation is used when the
   * class has no public finalize method; otherwise newInstance() is called.
   */
  public Object getNewlyAllocatedObject() {
    if (jniInstantiate) {
      return ExternalInterface.SessionPersistor_ooAllocObject(getJavaClass());
    }

    try {
      // newInstance() needs an accessible no-argument constructor; its checked exceptions are
      // rethrown as ObjyRuntimeException carrying only the message.
      return getJavaClass().newInstance();
    } catch (InstantiationException ie) {
      throw new com.dorvevik.db.ObjyRuntimeException(ie.getMessage());
    } catch (IllegalAccessException iae) {
      throw new com.dorvevik.db.ObjyRuntimeException(iae.getMessage());
    }
  } // getNewlyAllocatedObject

  /**
   * Returns whether the class was found to deactivate, or null if not known.
   */
  public Boolean getTestedDeactivate() {
    return testedDeactivate;
  }

  /** Stores whether the class was found to deactivate.
   */
  public void  setTestedDeactivate(boolean value) {
    // Autoboxes the value, so after any call getTestedDeactivate() no longer returns null.
    testedDeactivate = value;
  }

  void setBuiltin()  { builtin = true; }
  boolean isBuiltin(){ return builtin; }

  void install() {
    // Needs javaClass to be set; a superclass with no table entry yields null, which detaches this
    // info from any earlier superclass info.
    Class superClass = getJavaSuperclass();
    if (superClass != null){
      superInfo(schemaManager.getInfoFromTableOrNull(superClass));
    }
  }

  void deinstall() {
   // Relationship maps are listed from the class map and dropped from the cache before the class
   // map itself is deleted; resetting to -1 makes a second call skip this block.
   if ( classMap != -1){
      // first remove all relationship maps!
      long[] list = getConnection().SchemaManager_getListOfRelMaps(classMap);
      schemaManager.connection.dropCachedRelManagers(list);
      // now delete the class map finally
      getConnection().SchemaManager_deleteClassMap(classMap);
      classMap = -1;
   }

    if (getSuperInfoOrNull() != null)
      getSuperInfoOrNull().removeChildInfo(this);
    // After this, getJavaClass() returns null, so getJavaSuperclass() and install() throw
    // NullPointerException.
    javaClass = null;

    
    // Each direct subclass info is handed to the schema manager to be dropped as well.
    for (Enumeration e = subInfos.elements(); e.hasMoreElements();) {
        schemaManager.dropPersistentInfo((PersistentClassInfo)e.nextElement());
    }
    
  }
  
  // Replaces the superclass info, keeping the sub info sets consistent
  void superInfo(PersistentClassInfo _superInfo) {
    // The identity test stops a repeated call with the same parent from removing this info from
    // that parent's set; moving from P1 to P2 removes it from P1 and adds it to P2.
    if (superInfo != null && superInfo != _superInfo)
      superInfo.dropSubInfo(this);
    superInfo = _superInfo;
    if (superInfo != null)
      superInfo.addSubInfo(this);
  }

  void setShapeNumber(long _shapeNumber) {
    shapeNumber = _shapeNumber;
  }

  public String getPackageQualifiedClassName() {
    return packageQualifiedClassName;
  }

  String getSchemaClassName() {
    return schemaClassName;
  }

  Class getJavaSuperclass() {
    return getJavaClass().getSuperclass();
  }

  String getJavaSuperclassName() {
    Class superClass = getJavaSuperclass();
    if (superClass == null)
      return null;
    else
      return superClass.getName();
  }

  long createClassMap() {
    // Repeated calls return the existing map without another native create.
    if (classMap != -1)
      return classMap;

    classMap = getConnection().SchemaManager_createClassMap(classNumber, shapeNumber, schemaClassName, packageQualifiedClassName, getJavaClass(), this);
    
    return classMap;
  }

  PersistentClassInfo getSuperInfoOrNull() {
    return superInfo;
  }

  private void removeChildInfo(PersistentClassInfo childInfo) {
    subInfos.remove(childInfo);
  }

  private ExternalInterface getConnection() {
    return schemaManager.connection();
  }

  private void setJavaClass() {
    javaClass = NonSessionConnection.findClass(packageQualifiedClassName);

    // getInterfaces() lists only the interfaces this class declares directly, so one implemented
    // only by a superclass leaves updateCacheOnPersistence false.
    Class[] classes = javaClass.getInterfaces();
    if (classes.length > 0) {
        for (int i=0; i < classes.length; i++) {
            if (classes[i] == com.dorvevik.db.iapp.UpdateCacheOnPersistence.class) {
                updateCacheOnPersistence = true;
            }
        }
    }

    java.lang.reflect.Method mth = null;

    // JNI allocation is only used when no public finalize method is found
    try {
      // getMethod finds only public methods, inherited ones included; Object.finalize is
      // protected, so the lookup succeeds only when the class or a superclass declares a public
      // finalize().
      mth = getJavaClass().getMethod("finalize");
    } catch (NoSuchMethodException nsme) {
    }

    jniInstantiate = (mth == null);
  }

  private Enumeration getSubInfos() {
    return subInfos.elements();
  }

  private void addSubInfo(PersistentClassInfo info) {
    subInfos.addElement(info);
  }

  private void dropSubInfo(PersistentClassInfo info) {
    subInfos.remove(info);
  }


  private Vector subPersistentInfos(Vector v) {
    // Adds this info before its children, which gives a depth-first pre-order in the shared
    // vector.
    v.addElement(this);
    for (Enumeration e = getSubInfos(); e.hasMoreElements();)
      ((PersistentClassInfo)e.nextElement()).subPersistentInfos(v);
    return v;
  }


  /* Get the value of hasRelMap.
   * @return Value of hasRelMap.
   */
  public boolean getHasRelMap() {
      return hasRelMap;
  }

  
  public boolean isNoBufferType() {
      if (shapeNumber == ooPM.ooMapTypeN ||
          shapeNumber == ooPM.ooHashSetXTypeN ||
          shapeNumber == ooPM.ooHashMapXTypeN ||
          shapeNumber == ooPM.ooTreeSetXTypeN ||
          shapeNumber == ooPM.ooTreeListXTypeN ||
          shapeNumber == ooPM.ooTreeMapXTypeN) return true;
      else return false;
  }
  
  public void dumpPInfo() {
    schemaManager.connection.getOutStream().println("PersistentClassInfo for \"" + packageQualifiedClassName + "\"");
    schemaManager.connection.getOutStream().println("\tschemaClassName: " + schemaClassName);
    schemaManager.connection.getOutStream().println("\tclassNumber: " + classNumber);
    schemaManager.connection.getOutStream().println("\tshapeNumber: " + shapeNumber);
    
    if (superInfo != null)
      schemaManager.connection.getOutStream().println("\tsuperClass: " + superInfo.getPackageQualifiedClassName());
    else
      schemaManager.connection.getOutStream().println("\tsuperClass: null ");
  }
}
