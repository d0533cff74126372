/*
 * Manages the membership of one relationship on a persistent object: adding, forming, removing and
 * testing object identifiers, and reading the owning object, the related class and the
 * relationship description. Each method casts the persistor held by the Persistent_Data_Object
 * base to Relationship_Object_persistor and delegates to it. The wrapper's own logic is the null
 * check on ooId arguments, which fails with ObjyRuntimeException before the persistor is reached.
 * An instance gets its persistor either passed in directly or created by Access from another
 * instance's persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class Relationship_Object extends Persistent_Data_Object
{
    public
       Relationship_Object(
          Relationship_Object_persistor pers )
    { super( pers ); }

    /**
     * Always throws ObjyRuntimeException, so an instance can only be built from a persistor or
     * from another Relationship_Object.
     */
    public
       Relationship_Object()
    { 
    	throw new ObjyRuntimeException( "The constructor Relationship_Object() is deprecated. Please use the copy constructor 'Relationship_Object(Relationship_Object other)' instead." );
    }

	public
    Relationship_Object(
       Relationship_Object other )
    { 
    	Relationship_Object_persistor p = (Relationship_Object_persistor)getPersistor();
    	// Installs a persistor that Access creates for this wrapper from the other object's
    	// persistor; other must not be null.
    	this.setPersistor( Access.new_Relationship_Object_persistor(this, (Relationship_Object_persistor)other.getPersistor()));
    }

    public
       void
       set(
          Relationship_Object otherRO )
    {
       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       // Passes the other object's persistor, so otherRO must be non-null and hold a
       // Relationship_Object_persistor.
       p.set( (Relationship_Object_persistor)otherRO.getPersistor() );
    }

    public
       void
       add(
          ooId oid )
    {
        // Rejecting null here gives an ObjyRuntimeException with a clear message; form, includes
        // and both remove overloads make the same check.
        if( oid == null )
            throw new ObjyRuntimeException( "oid must not be a null reference");

       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       p.add( oid );
    }
  
    public void
       clear()
    {
       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       p.clear();
    }

        public Class_Object
           contained_in()
        {
           Relationship_Object_persistor p =
              (Relationship_Object_persistor)getPersistor();
           return p.contained_in();
        }

        public boolean
           exists()
        {
           Relationship_Object_persistor p =
              (Relationship_Object_persistor)getPersistor();
           return p.exists();
        }
        public void
           form(
              ooId oid )
        {
           if( oid == null )
               throw new ObjyRuntimeException( "oid must not be a null reference");

           Relationship_Object_persistor p =
              (Relationship_Object_persistor)getPersistor();
           p.form( oid );
        }

    public Class_Object
	get_class_obj()
    {
	Relationship_Object_persistor p =
	    (Relationship_Object_persistor)getPersistor();
	return p.get_class_obj();
    }

    public Iterator
        get_iterator()
    {
        Relationship_Object_persistor p =
            (Relationship_Object_persistor)getPersistor();
        return p.get_iterator();
    }

    public ooId
        get_ooId()
    {
        Relationship_Object_persistor p =
            (Relationship_Object_persistor)getPersistor();
        return p.get_ooId();
    }

    public boolean
       includes(
          ooId oid )
    {
        if( oid == null )
            throw new ObjyRuntimeException( "oid must not be a null reference");

       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       return p.includes( oid );
    }

    public d_Class
       other_class()
    {
       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       return p.other_class();
    }

    public d_Relationship
       relationship()
    {
       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       return p.relationship();
    }

    public void
       remove(
          ooId oid )
    {
        if( oid == null )
            throw new ObjyRuntimeException( "oid must not be a null reference");

       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       // Removing a single entry is the same as the two-argument form with number set to 1.
       p.remove( oid, 1 );
    }

    public void
       remove(
          ooId oid,
          long number )
    {
        if( oid == null )
            throw new ObjyRuntimeException( "oid must not be a null reference");

       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       // number is passed through unchecked, so zero or negative counts are left to the persistor
       // to handle.
       p.remove( oid, number );
    }

    public void
       setCapacity(
          int newCapacity )
    {
       Relationship_Object_persistor p =
          (Relationship_Object_persistor)getPersistor();
       // newCapacity is not checked here; its range is up to the persistor.
       p.setCapacity( newCapacity );
    }

        public int
           capacity()
        {
           Relationship_Object_persistor p =
              (Relationship_Object_persistor)getPersistor();
           return p.capacity();
        }

        public int
           size()
        {
           Relationship_Object_persistor p =
              (Relationship_Object_persistor)getPersistor();
           return p.size();
        }

}
