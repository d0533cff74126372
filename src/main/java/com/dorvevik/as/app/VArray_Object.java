/*
 * Reads and edits a persistent variable-size array whose elements are numeric values or object
 * identifiers, by casting the Collection_Object base's persistor to VArray_Object_persistor and
 * delegating. Several public methods are aliases: cardinality, size and upper_bound all report the
 * persistor's size, insert_element forwards to extend, and remove_all is resize(0). Index-based
 * get and set calls pass the index straight through, so range checks are left to the persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.VArray_Object_persistor;

public final class VArray_Object extends Collection_Object
{
    public
       VArray_Object(
          VArray_Object_persistor pers )
    { super( pers );	}
    
    /**
     * Always throws ObjyRuntimeException, so instances come from a persistor or from another
     * VArray_Object.
     */
    public 
    VArray_Object()
    { 
    	throw new ObjyRuntimeException( "The constructor VArray_Object() is deprecated. Please use the copy constructor 'VArray_Object(VArray_Object other)' instead." );
    }

    public 
	VArray_Object( VArray_Object other )
	{ setPersistor( Access.new_VArray_Object_persistor( this, (VArray_Object_persistor)other.getPersistor())); }


    public
       void
       set(
          VArray_Object otherVO )
    { 
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       p.set( (VArray_Object_persistor)otherVO.getPersistor() );
    }

    public Numeric_Value
       get_numeric(
          long index )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
	    return p.get_numeric_value(index) ;
    }


    public Class_Object
       get_class_obj(
          long index )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       return p.get_class_obj(index);
    }

    public ooId
       get_ooId(
          long index )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       return p.get_ooId(index);
    }

    public void
       set_numeric(
          long index,
          Numeric_Value val )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       // The Numeric_Value crosses to the persistor as its own persistor, so val must not be null.
       p.set_numeric_value( index, val.getPersistor() );
   }

    public void
       set_ooId(
          long index,
          ooId oid )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       p.set_ooId( index, oid );
   }


   public long
       cardinality()
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       return p.size();
    }


    public long
       size()
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       return p.size();
    }

    // variants of insert_element

    public void
       extend( Numeric_Value newElem )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       // Appends one element at the end; both insert_element overloads route here.
       p.extend( newElem.getPersistor() );
    }


    public void
       extend( ooId newElem )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       p.extend( newElem );
    }

	public void
       insert_element( Numeric_Value newElem )
	{
		extend(newElem);
	}


	public void
       insert_element( ooId newElem )
    {
		extend(newElem);
    }


	public boolean
       is_empty()
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       return p.is_empty() ;

    }

    public void
       remove_all()
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       // Empties the array by resizing it to zero elements rather than removing entries one at a
       // time.
       p.resize(0) ;
    }


    public void
       resize( long newSize )
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       p.resize(newSize) ;
    }


    public void
       update()
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       p.update();
    }


    public long
       upper_bound()
    {
       // Returns the element count, not the last index: for 3 elements it returns 3.
       return size();
       }

    public d_Type
       type_of()
    {
       VArray_Object_persistor p =
          (VArray_Object_persistor)getPersistor();
       return p.type_of();
    }


        public Class_Object
           contained_in()
        {
           VArray_Object_persistor p =
              (VArray_Object_persistor)getPersistor();
           return p.contained_in();
        }
}
