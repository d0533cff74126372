package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Keeps the transient side of a relationship: the list of destinations, the association numbers
 * shared with the session, and, when bidirectional, the link to the manager on the inverse field.
 */
public class TransientRelationshipManager implements PToManyTransientRelationshipManager,
        Serializable, PToOneTransientRelationshipManager {

  // only transient side stuff
  boolean bidirectional = false;
  private String otherMemberName;

  private Vector destinations = new Vector();
  private SessionPersistor session;

  boolean toOne = false;
  ToOneRelationship toOneTarget;

  boolean otherToMany = false;

  Vector strongRefVector = new Vector();

  // A HashMap which maps from the 'to' object to the associated transient
  // relationship number. The TreeSet in the map stores the transientAssocNums
  // for all relationships that connect this instance to the corresponding
  // 'to' object. After a relationship is terminated, the minimum number 
  // in the TreeSet is popped, terminating the appropriate relationship. 
  HashMap assocNumTable = new HashMap();

  /**
   * Shared by every manager in the process; each non-inverse add takes the next value, so numbers
   * never repeat while the counter does not wrap.
   */
  static int lastTransientAssocNum = 0;

  public TransientRelationshipManager() {
    session = SessionPersistor.mySession();
  }

  public void add(Object to, Persistent owner, Object relField) {
    add(to, owner, relField, true);
  }

  /**
   * firstTimeThrough is true for the caller's own add and false for the recursive call made on the
   * inverse side, which must reuse the caller's number rather than take a new one.
   */
  public void add(Object to, Persistent owner, Object relField,
                  boolean firstTimeThrough) {

    session.assertInSameSession();
    // Adding null clears every existing link instead of storing a null destination.
    if (to == null) {
      clear(owner);
      return;
    }
    // The destination is recorded before reflection runs, so if the lookup below throws, the
    // object stays in destinations.
    destinations.add(to);

    // Now check whether the relationship is bidirectional and compute
    // the needed tranientAssocNum appropriately. 
    try {
      Relationship rel = getRelationShipUsingReflection(owner, relField);
      otherToMany = rel.isOtherToMany();
      otherMemberName = rel.getOtherMember();

      int transientAssocNum;

      // For a bidirectional relationship, simply use the transient associationNumber
      // from the inverse object field. Else, increment the last AssociationNumber to
      // get a unique one.
      if (rel.isBidirectional()) {
        if (otherToMany) {
          ToManyRelationship otherRel = getToManyRelationship(to);
          if (firstTimeThrough) {
            // The originating side takes a fresh number; the inverse side, called with
            // firstTimeThrough false, reads this number back through transientAssocNum(owner).
            transientAssocNum = lastTransientAssocNum++;
          } else {
            // Use the newest assoc num from the other object's transient mgr.
            transientAssocNum =
                ((TransientRelationshipManager)otherRel.getTransientManager())
                    .newestAssocNum(owner);
          }
        }
        else {
          ToOneRelationship otherRel = getToOneRelationship(to);
          if (firstTimeThrough) {
            // A to-one inverse that already points somewhere is rejected before the session is
            // marked or a number is recorded; the destination added above is taken back.
            if ((otherRel.getTransientManager() != null) &&
                otherRel.getTransientManager().get() != null) {
              destinations.remove(to);
              throw new ObjyRuntimeException("Cannot add the relationship with cardinality 1 " +
                                             "to the object because such a relationship already " +
                                             "exists");
            }
            transientAssocNum = lastTransientAssocNum++;
          } else {
            // Use the assoc num from the other object's transient mgr.
            transientAssocNum =
                ((TransientRelationshipManager)otherRel.getTransientManager())
                    .transientAssocNum(owner);
          }
        }
      }
      else
        transientAssocNum = lastTransientAssocNum++;

      // Only the originating side marks the session, so one bidirectional link is marked once
      // rather than twice. A non-null result is kept in strongRefVector so it stays reachable.
      if (firstTimeThrough) {
        Object tr = session.markTransientRelationship(owner, to, transientAssocNum);
        if (tr != null)
          strongRefVector.add(tr);
      }
      // Push the transient association num of this relationship into the table
      // for this instance.
      addToAssocNumTable(to, transientAssocNum);

      if (!rel.isBidirectional())
        return;

      bidirectional = true;
      otherMemberName = rel.getOtherMember();

      // On the originating pass the inverse manager is created on demand and receives the mirror
      // add, with owner and to swapped.
      if (otherToMany) {
        ToManyRelationship otherRel = getToManyRelationship(to);
        if (firstTimeThrough) {
          TransientRelationshipManager otherMgr =
              (TransientRelationshipManager)otherRel.getTransientManager();
          if (otherMgr == null) {
            otherMgr = new TransientRelationshipManager();
            otherRel.setTransientManager(otherMgr);
          }
          otherMgr.add(owner, (Persistent)to, (Object)otherRel, false);
        }
      }
      else {
        ToOneRelationship otherRel = getToOneRelationship(to);
        if (firstTimeThrough) {
          TransientRelationshipManager otherMgr =
              (TransientRelationshipManager)otherRel.getTransientManager();
          if (otherMgr == null) {
            otherMgr = new TransientRelationshipManager();
            otherRel.setTransientManager(otherMgr);
          }

          otherMgr.form(owner, (Persistent)to, (Object)otherRel, false);
        }
      }
    } catch (Exception ex) {
      throw new ObjyRuntimeException("TransientRelationshipManager formation " +
                                     "error: " + ex.getMessage());
    }
  }

  // PToOneTransientRelationshipManager
  public void form(Object to, Persistent owner, Object relField) {
    form(to, owner, relField, true);
  }

  /**
   * Sets toOne before adding, so clear and wipe treat this manager as single-valued even when the
   * add fails.
   */
  public void form(Object to, Persistent owner, Object relField,
                   boolean firstTimeThrough) {

    toOne = true;
    session.assertInSameSession();
    if (to == null) {
      clear(owner);
      ((ToOneRelationship)relField).nullTransientManager();
      return;
    }
    // A to-one field holds at most one destination; a second form call without clear throws.
    if (get() != null) {
      throw new ObjyRuntimeException("Cannot add the relationship with cardinality 1 to the " +
                                     "object because such a relationship already exists");
    }
    add(to, owner, relField, firstTimeThrough);
    toOneTarget = (ToOneRelationship)relField;
  }

  public void remove(Object to, Persistent owner) {
    session.assertInSameSession();
    if (!destinations.contains(to)) {
      throw new ObjyRuntimeException("No relationship to drop is found");
    }
    // Removes every duplicate entry for the target, ending one association number per copy;
    // Vector.remove drops only the first match.
    while (destinations.contains(to)) {
      if (bidirectional)
        getOtherTransientManager(to).wipe(owner);
      terminate(owner, to);
      destinations.remove(to);
    }
  }

  public void drop(Object to, Persistent owner) {
    session.assertInSameSession();
    remove(to, owner);
  }

  public void clear(Persistent owner) {
    session.assertInSameSession();
    Persistent other;

    // Iterates destinations while terminating; the list itself is emptied only after the loop so
    // the iterator is not disturbed.
    Iterator itr = scan();
    while (itr.hasNext()) {
      other = (Persistent)itr.next();
      terminate(owner, other);
      if (bidirectional) {
        TransientRelationshipManager otherMgr = getOtherTransientManager(other);
        if (otherMgr.toOne() && otherMgr.toOneTarget() != null)
          otherMgr.toOneTarget().nullTransientManager();
        otherMgr.wipe(owner);
      }
    }
    itr.close();
    if (destinations != null) {
      destinations.clear();
      if (toOne && toOneTarget != null) {
        toOneTarget.nullTransientManager();
        toOneTarget = null;
      }
    }
  }

  public Iterator scan() {
    return new Iterator(new JavaUtilItr(destinations.iterator()));
  }

  public Object get() {
    if (destinations.size() > 0)
      return destinations.get(0);
    else
      return null;
  }

  public Object get(int index) {
    return destinations.get(index);
  }

  public int indexOf(Object obj) {
    return destinations.indexOf(obj);
  }

  public Object[] toArray(Object[] obj) {
    return destinations.toArray(obj);
  }

  public boolean includes(Object to) {
    return destinations.contains(to);
  }

  public boolean exists() {
    return (destinations != null && destinations.size() > 0);
  }

  // PToManyTransientRelationshipManager, PToOneTransientRelationshipManager
  public boolean notFormed() {
    return session.populateRelationships();
  }

  // utility methods
  public void terminate(Persistent owner, Object to) {
    // If no number is stored for the target, -1 is passed on to unMarkTransientRelationship.
    int transientAssocNum = transientAssocNum(to);
    removeFromAssocNumTable(to, transientAssocNum);
    session.unMarkTransientRelationship(owner, to, transientAssocNum);
  }

  /**
   * Removes the back-link and its association number without touching the session; the originating
   * side has already ended the link there through terminate.
   */
  void wipe(Persistent to) {
    if (toOne) {
      destinations.clear();
      assocNumTable.clear();
      toOneTarget = null;
    }
    else if (destinations.remove(to))
      removeFromAssocNumTable(to, -1);
  }

  // Returns the value of the field on the owner object.
  // Primitive fields yield null.
  static Object returnField(Field field, Object owner) {
    String fieldType = field.getType().getName();
    if (field.getType().isPrimitive()) {
      return null;
    }

    // Builds a JVM type descriptor, for example java.lang.String becomes Ljava/lang/String;.
    if (field.getType().isArray())
      fieldType = fieldType.replace('.', '/');
    else
      fieldType = "L" + fieldType.replace('.', '/') + ";";
    return ExternalInterface.RelationshipManager_returnField(field.getName(), fieldType, owner);
  }

  // Uses name identity and Reflection to get the correct ToOne on the
  // other side of the relationship
  ToOneRelationship getToOneRelationship(Object object) {

    Class objectClass = object.getClass();
    Vector fields = getDeclaredFields(objectClass);
    String fieldName = null;

    try {
      // check if there are any associations ? if yes then check each one till match is found
      for (int i = 0; i < fields.size(); i++) {
        if (((Field)fields.get(i)).getType().equals(ToOneRelationship.class)) {
          ToOneRelationship otherRel =
              (ToOneRelationship)returnField((Field)fields.get(i), object);
          fieldName = ((Field)fields.get(i)).getName();
          if (otherMemberName.equals(fieldName) && otherRel != null) {
            return otherRel;
          }
        }
      }
    } catch (Exception ex) {
      // ignored; reported by the exception below
    }
    throw new ObjyRuntimeException("Could not find relationship-definition method");
  }

  // Uses name identity and Reflection to get the correct ToMany
  // association on the other side of the relationship
  ToManyRelationship getToManyRelationship(Object object) {

    Class objectClass = object.getClass();
    Vector fields = getDeclaredFields(objectClass);
    String fieldName = null;

    try {
      // check if there are any associations ? if yes then check each one till match is found
      for (int i = 0; i < fields.size(); i++) {
        if (((Field)fields.get(i)).getType().equals(ToManyRelationship.class)) {
          ToManyRelationship otherRel =
              (ToManyRelationship)returnField((Field)fields.get(i), object);
          fieldName = ((Field)fields.get(i)).getName();
          if (otherMemberName.equals(fieldName) && otherRel != null) {
            return otherRel;
          }
        }
      }
    } catch (Exception ex) {
      // ignored; reported by the exception below
    }
    throw new ObjyRuntimeException("Could not find relationship-definition method");
  }

  // Uses name identity and Reflection to get the transient manager of the
  // relationship on the other side
  TransientRelationshipManager getOtherTransientManager(Object object) {
    Class objectClass = object.getClass();
    Vector fields = getDeclaredFields(objectClass);
    String fieldName = null;

    try {
      // check if there are any associations ? if yes then check each one till match is found
      for (int i = 0; i < fields.size(); i++) {
        if (((Field)fields.get(i)).getType().equals(ToManyRelationship.class)) {
          ToManyRelationship otherRel =
              (ToManyRelationship)returnField((Field)fields.get(i), object);
          fieldName = ((Field)fields.get(i)).getName();
          if (otherMemberName.equals(fieldName)) {
            return (TransientRelationshipManager)otherRel.getTransientManager();
          }
        }
        if (((Field)fields.get(i)).getType().equals(ToOneRelationship.class)) {
          ToOneRelationship otherRel =
              (ToOneRelationship)returnField((Field)fields.get(i), object);
          fieldName = ((Field)fields.get(i)).getName();
          if (otherMemberName.equals(fieldName)) {
            return (TransientRelationshipManager)otherRel.getTransientManager();
          }
        }
      }
    } catch (Exception ex) {
      // ignored; reported by the exception below
    }
    throw new ObjyRuntimeException("Could not find relationship field");
  }

  // Collects the non-static Fields of the given class and its superclasses.
  static Vector getDeclaredFields(Class workClass) {
    Vector allFields = new Vector();
    Field[] fields = workClass.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
      // Skip static Relationships of the Persistent class!
      if (!Modifier.isStatic(fields[i].getModifiers()))
        allFields.add(fields[i]);
    while (workClass.getSuperclass() != null) {
      workClass = workClass.getSuperclass();
      fields = workClass.getDeclaredFields();
      for (int i = 0; i < fields.length; i++)
        // Skip static Relationships of the Persistent class!
        if (!Modifier.isStatic(fields[i].getModifiers()))
          allFields.add(fields[i]);
    }
    return allFields;
  }

  boolean toOne() {
    return toOne;
  }

  ToOneRelationship toOneTarget() {
    return toOneTarget;
  }

  void addToAssocNumTable(Object to, int transientAssocNum) {
    TreeSet set = (TreeSet)assocNumTable.get(to);
    if (set == null) {
      set = new TreeSet();
      assocNumTable.put(to, set);
    }
    set.add(transientAssocNum);
  }

  /**
   * Always removes the smallest number for the target, not the one passed in, matching the pairing
   * order of transientAssocNum.
   */
  void removeFromAssocNumTable(Object to, int transientAssocNum) {
    TreeSet set = (TreeSet)assocNumTable.get(to);
    if (set == null)
      return;
    // The set is never left empty in the map, so first() does not throw here.
    Integer valToRemove = (Integer)set.first();
    set.remove(valToRemove);
    if (set.size() == 0)
      assocNumTable.remove(to);
  }

  int transientAssocNum(Object to) {
    TreeSet set = (TreeSet)assocNumTable.get(to);
    if (set == null)
      return -1;
    return ((Integer)set.first()).intValue();
  }

  private int newestAssocNum(Object to) {
    TreeSet set = (TreeSet)assocNumTable.get(to);
    if (set == null)
      return -1;
    return ((Integer)set.last()).intValue();
  }

  // This provides a method to get the name of the corresponding relationship
  // using 'name identity'. If a Method with the same name with '_Relationship'
  // appended to the name exists on the owner object, its result is returned.
  // Otherwise an ObjyRuntimeException is thrown.
  public static Relationship getRelationShipUsingReflection(Object owner, Object relField) {
    Class ownerClass = owner.getClass();
    Vector fields = getDeclaredFields(ownerClass);
    String fieldName = null;

    // match the field - so that we can get its name - to be able to construct the
    // rel def method's name
    for (int i = 0; i < fields.size(); i++)
      if (relField.equals(returnField((Field)fields.get(i), owner))) {
        fieldName = ((Field)fields.get(i)).getName();
        break;
      }
    if (fieldName == null) {
      throw new ObjyRuntimeException("Could not find relationship field");
    }

    // create the relationship definition method name
    String relName = fieldName + "_Relationship";

    // create the parameter list for the relationship definition method
    Class[] parameters = new Class[0];

    // we are done and ready to get the method by name, with possible parameters
    try {
      Method relMethod = ownerClass.getMethod(relName, parameters);
      Relationship rel = (Relationship)relMethod.invoke(owner, null);
      return rel;
    } catch (Exception e) {
      throw new ObjyRuntimeException("Could not find relationship field");
    }
  }
}
