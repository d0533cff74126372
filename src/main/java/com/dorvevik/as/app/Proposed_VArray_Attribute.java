/*
 * Reads and edits the element description of a variable-array attribute in a proposed schema by
 * forwarding to a Proposed_VArray_Attribute_persistor. Every method casts the persistor stored by
 * the Proposed_Collection_Attribute base back to this persistor type. Element base types cross the
 * boundary as integer codes, converted to ooBaseType constants when read and back to integers when
 * changed.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_VArray_Attribute_persistor;

public final class Proposed_VArray_Attribute extends Proposed_Collection_Attribute
{
   /*!
    *
    * s:         The class data will be stored in the persistor.
    *
    */
   public 
      Proposed_VArray_Attribute( Proposed_VArray_Attribute_persistor pers )
   { super( pers ); }


   public 
      String
         element_embedded_class_name()
      {
         Proposed_VArray_Attribute_persistor p =
            (Proposed_VArray_Attribute_persistor)getPersistor();
         return p.element_embedded_class_name();
      }
   public 
      String
         element_referenced_class_name()
      {
         Proposed_VArray_Attribute_persistor p =
            (Proposed_VArray_Attribute_persistor)getPersistor();
         return p.element_referenced_class_name();
      }
   public 
      ooBaseType
         element_base_type()
      {
         Proposed_VArray_Attribute_persistor p =
            (Proposed_VArray_Attribute_persistor)getPersistor();
         // The persistor reports the base type as a kernel integer, and kernelEnum2ooBaseType
         // turns it into the matching ooBaseType constant.
         return ooBaseType.kernelEnum2ooBaseType(
            p.element_base_type() );
      }
     public 
        boolean
           element_is_short()
        {
           Proposed_VArray_Attribute_persistor p =
              (Proposed_VArray_Attribute_persistor)getPersistor();
           return p.element_is_short();
        }
  
     public 
        void
           change_element_base_type(
              ooBaseType newType )
        {
           Proposed_VArray_Attribute_persistor p =
              (Proposed_VArray_Attribute_persistor)getPersistor();
           // The reverse conversion: only the constant's integer code is handed to the persistor,
           // so newType must not be null.
           p.change_element_base_type(
              newType.intValue() );
        }
   public 
      void
         change_element_short(
            boolean isShort )
      {
         Proposed_VArray_Attribute_persistor p =
            (Proposed_VArray_Attribute_persistor)getPersistor();
         p.change_element_short(
            isShort );
      }
       
};
