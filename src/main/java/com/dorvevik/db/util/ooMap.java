package com.dorvevik.db.util;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ooMapInitialValues;

/** Class to implement a mapping between String keys and object-references.
* All operations are delegated to the map's persistor, or to a transient
* manager while the map is not yet persistent.
* @see #ooMapPersistor
*/
public final class ooMap extends ooObj
{
   /**
    * Left null by the default constructor. The sized constructor always sets it, whether or not a
    * transient manager is created.
    */
   public ooMapInitialValues initialValues;
   /**
    * While non-null, this takes precedence over the persistor for every operation. The
    * constructors set it when persist-on-reachability or transient relationships are enabled.
    */
   public PooMap             transientManager;
   /** Default Constructor.
     * Creates a transient manager when persist-on-reachability or transient
     * relationships are enabled.
     */
   public ooMap()

   {
      // With neither setting enabled, no transient manager is made and every call goes straight to
      // persistor().
      if (Connection.current().isPersistOnReachability() == true || Session.getCurrent().getFormTransientRelationships())
      {
         transientManager = Access.new_TransientMapPersistor();
      }
   }

   /** Constructor using map initial values.
     * @param newBinCount the initial bin count
     * @param newMaxAverageDensity the initial maximum average density
     * @param theGrowthFactor the initial growth factor
     */
   public ooMap(long newBinCount, long newMaxAverageDensity, long theGrowthFactor)

   {
       // Stored even when the test below fails and no transient manager is built.
       initialValues = new ooMapInitialValues(newBinCount, newMaxAverageDensity, theGrowthFactor);
      if (Connection.current().isPersistOnReachability() == true || Session.getCurrent().getFormTransientRelationships())
      {
         // The same three values size the transient map, so it starts with the requested bin
         // count, density and growth factor.
         transientManager = Access.new_TransientMapPersistor(newBinCount, newMaxAverageDensity, theGrowthFactor);
      }
   }

   /** Method to add an element to the map.
     * @param theKey the key
     * @param theElement the element
     */
   public void add(Object theElement, String theKey)

   {
       // Like every operation here, this lands in the transient manager when one exists, otherwise
       // in the persistor.
       ooMapPersistor().add(theElement, theKey);
   }

   /** Method to add an element in the map even if the key already maps to an existing element.
     * @param theKey the key
     * @param theElement the element to add
     */
   public void forceAdd(Object theElement, String theKey)

   {
      ooMapPersistor().forceAdd(theElement, theKey);
   }

   /** Method to replace the element mapped to a key.
    * @param theKey the key to replace
    * @param theElement the new element object to insert
     */
   public void replace(Object theElement, String theKey)

   {
       ooMapPersistor().replace(theElement, theKey);
   }

   /** Method to remove a key and element from the map.
     * @param theKey the key
     */
   public void remove(String theKey)

   {
       ooMapPersistor().remove(theKey);
   }

   /** Method to change the number of bins in the map.
     * @param newBinCount the updated BinCount
     */
   public void rehash(long newBinCount)

   {
       ooMapPersistor().rehash(newBinCount);
   }

   /** Method to clear the map's parameters.
     */
   public void clearParameters()

   {
       ooMapPersistor().clearParameters();
   }

   /** Copying is not supported for ooMap.
     * @param theParent ignored
     * @return never returns
     * @throws ObjyRuntimeException always
     */
   @Override
   public Object copy(Object theParent)

   {
	   // Thrown on every call, whatever the parent, so a map cannot be duplicated through copy.
	   throw new ObjyRuntimeException("copy(Object) not valid for ooMap");
   }

   /** Method to check for membership for a key.
     * @param theKey the key
     * @return true if the key is mapped to an element, otherwise false
     */
   public boolean isMember(String theKey)

   {
      return ooMapPersistor().isMember(theKey);
   }

   /** Method to lookup an element for a key.
     * @param theKey the key
     * @return the requested element
     */
   public Object lookup(String theKey)

   {
      return ooMapPersistor().lookup(theKey);
   }

   /** Method to lookup an element for a key, locking the selected object.
     * @param theKey the key
     * @param theLockMode the desired lock mode
     * @return the requested element
     */
   public Object lookup(String theKey, int theLockMode)

   {
      return ooMapPersistor().lookup(theKey, theLockMode);
   }

   /** Method to return the maximum average density in the map.
     * @return the max average density
     */
   public long getMaxAverageDensity()

   {
      return ooMapPersistor().getMaxAverageDensity();
   }

   /** Method to return the bin count in the map.
     * @return the bin count
     */
   public long getBinCount()

   {
      return ooMapPersistor().getBinCount();
   }

   /** Method to return the element count in the map.
     * @return the element count
     */
   public long getElementCount()

   {
      return ooMapPersistor().getElementCount();
   }

   /** Method to return the map growth factor.
     * @return the growth factor
     */
   public long getGrowthFactor()

   {
      return ooMapPersistor().getGrowthFactor();
   }

   /** Method to check whether integrity is maintained.
     * @return true if maintained, otherwise false.
     */
   public boolean isIntegrityMaintained()

   {
      return ooMapPersistor().isIntegrityMaintained();
   }

   /** Method to set whether integrity is maintained.
     * @param newIsIntegrityMaintained new integrity flag
     */
   public void setIntegrityMaintained(boolean newIsIntegrityMaintained)

   {
      ooMapPersistor().setIntegrityMaintained(newIsIntegrityMaintained);
   }

   /** Method to retrieve an iterator over the map's keys.
     * @return an Iterator over the map's keys
     * @see com.dorvevik.db.app.Iterator
     */
   public Iterator keys()

   {
      return ooMapPersistor().keys();
   }

   /** Method to retrieve an iterator over the map's elements.
     * @return an Iterator over the map's elements
     * @see com.dorvevik.db.app.Iterator
     */
   public Iterator elements()

   {
      return ooMapPersistor().elements();
   }

   /** Method to print statistics about the map.
     */
   public void printStatistics()

   {
       ooMapPersistor().printStatistics();
   }

   /** Returns the transient manager if one exists, otherwise the object's persistor.
     */
   public synchronized PooMap ooMapPersistor()
   {
      // Both reads of the field happen on every call, so after nullTransientManager the very next
      // operation goes to persistor() instead.
      if (transientManager == null)
      {
         return (PooMap)persistor();
      }
      else
      {
         return transientManager;
      }
   }

   /**
    * Not synchronized, unlike ooMapPersistor. From here on every method delegates to persistor(),
    * and entries held only by the transient manager are no longer reached through this map.
    */
   public void nullTransientManager()
   {
       transientManager = null;
   }
}
