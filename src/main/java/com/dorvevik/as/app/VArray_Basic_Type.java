/*
 * Describes a variable-array type whose elements are basic values, answering its kind and element
 * base type from a VArray_Basic_Type_persistor. Both methods cast the persistor held by
 * d_Collection_Type and convert the returned kernel integers into d_Kind and ooBaseType constants.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Basic_Type_persistor;

public final class VArray_Basic_Type extends d_Collection_Type
{
    public
        VArray_Basic_Type(
            VArray_Basic_Type_persistor pers )
    {
       super( pers );
    }
  
    public d_Kind
       kind()
    {
        VArray_Basic_Type_persistor persAsVBTpers =
       (VArray_Basic_Type_persistor)getPersistor();
        return d_Kind.kernelEnum2d_Kind(persAsVBTpers.kind());
    }
  
    public ooBaseType
       element_base_type()
    {
        VArray_Basic_Type_persistor persAsVBTpers =
       (VArray_Basic_Type_persistor)getPersistor();
        return ooBaseType.kernelEnum2ooBaseType(persAsVBTpers.element_base_type());
    }
}
