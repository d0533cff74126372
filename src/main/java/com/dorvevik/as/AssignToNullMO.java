/*
 * Exception built from an AssignToNullMO_persistor, adding no accessors.
 */
package com.dorvevik.as;

public final class AssignToNullMO extends com.dorvevik.as.asException
{
public AssignToNullMO(com.dorvevik.pm.asexcep.AssignToNullMO_persistor pers)
{
   super(pers);
}

}
