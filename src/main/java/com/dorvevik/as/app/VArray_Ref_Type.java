/*
 * Describes a variable-array type whose elements are references, answering its kind and element
 * reference type from a VArray_Ref_Type_persistor. Both methods cast the persistor held by
 * d_Collection_Type; the kind is mapped from a kernel integer to d_Kind.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Ref_Type_persistor;

public final class VArray_Ref_Type extends d_Collection_Type
{
    public
        VArray_Ref_Type(
            VArray_Ref_Type_persistor pers )
    {
       super( pers );
    }
  
    public d_Kind
       kind()
    {
        VArray_Ref_Type_persistor persAsVRTpers =
       (VArray_Ref_Type_persistor)getPersistor();
        return d_Kind.kernelEnum2d_Kind(persAsVRTpers.kind());
    }
  
    public d_Ref_Type
       element_ref_type()
    {
        VArray_Ref_Type_persistor persAsVRTpers =
       (VArray_Ref_Type_persistor)getPersistor();
        return persAsVRTpers.element_ref_type();
    }
}
