/*
 * Exception that carries the two Numeric_Value operands, value0 and value1, each returned as the
 * IllegalNumericCompare_persistor holds it.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Numeric_Value;

public final class IllegalNumericCompare extends com.dorvevik.as.asException
{
public IllegalNumericCompare(com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor pers)
{
   super(pers);
}

public Numeric_Value value0()
{
   com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor p = (com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor)getPersistor();
   return p.value0();

}

public Numeric_Value value1()
{
   com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor p = (com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor)getPersistor();
   return p.value1();

}

}
