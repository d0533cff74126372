/*
 * Exception built from a ConvertDeepPositionToInt_persistor that adds no accessors.
 */
package com.dorvevik.as;

public final class ConvertDeepPositionToInt extends com.dorvevik.as.asException
{
public ConvertDeepPositionToInt(com.dorvevik.pm.asexcep.ConvertDeepPositionToInt_persistor pers)
{
   super(pers);
}

}
