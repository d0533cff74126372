/*
 * Exception that reports two ooBaseType values, a base type and an actual type, read from the
 * ConstructNumericValueError_persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.ooBaseType;

public final class ConstructNumericValueError extends com.dorvevik.as.asException
{
public ConstructNumericValueError(com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor pers)
{
   super(pers);
}

public ooBaseType base_type()
{
   com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor p = (com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor)getPersistor();
   return ooBaseType.kernelEnum2ooBaseType(p.base_type());

}

/**
 * Both accessors pass the persistor's kernel value through ooBaseType.kernelEnum2ooBaseType, so
 * callers compare ooBaseType values.
 */
public ooBaseType actual_type()
{
   com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor p = (com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor)getPersistor();
   return ooBaseType.kernelEnum2ooBaseType(p.actual_type());

}

}
