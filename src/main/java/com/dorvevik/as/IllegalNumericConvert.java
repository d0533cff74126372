/*
 * Exception that reports the destination ooBaseType and the source Numeric_Value, both read from
 * the IllegalNumericConvert_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.ooBaseType;

public final class IllegalNumericConvert extends com.dorvevik.as.asException
{
public IllegalNumericConvert(com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor pers)
{
   super(pers);
}

/**
 * The destination type is converted from kernel form by ooBaseType.kernelEnum2ooBaseType; the
 * value is returned unconverted.
 */
public ooBaseType destination_type()
{
   com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor p = (com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor)getPersistor();
   return ooBaseType.kernelEnum2ooBaseType(p.destination_type());

}

public Numeric_Value value()
{
   com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor p = (com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor)getPersistor();
   return p.value();

}

}
