/*
 * Describes a variable-array type whose elements are embedded class instances, answering its kind
 * and element class from a VArray_Embedded_Class_Type_persistor. Both methods cast the persistor
 * held by d_Collection_Type; the kind comes back as an integer mapped to d_Kind, while the element
 * class is returned as the persistor gives it.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Embedded_Class_Type_persistor;

public final class VArray_Embedded_Class_Type extends d_Collection_Type
{
    public
        VArray_Embedded_Class_Type(
            VArray_Embedded_Class_Type_persistor pers )
    {
       super( pers );
    }
  
    public d_Kind
       kind()
    {
        VArray_Embedded_Class_Type_persistor persAsVETpers =
       (VArray_Embedded_Class_Type_persistor)getPersistor();
        return d_Kind.kernelEnum2d_Kind(persAsVETpers.kind());
    }
  
    public d_Class
       element_class_type()
    {
        VArray_Embedded_Class_Type_persistor persAsVETpers =
       (VArray_Embedded_Class_Type_persistor)getPersistor();
        return persAsVETpers.element_class_type();
    }
}
