/*
 * Exception that exposes one d_Relationship, fetched on each call from the
 * CantFindRelInverse_persistor supplied at construction.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Relationship;

public final class CantFindRelInverse extends com.dorvevik.as.asException
{
public CantFindRelInverse(com.dorvevik.pm.asexcep.CantFindRelInverse_persistor pers)
{
   super(pers);
}

public d_Relationship relationship()
{
   com.dorvevik.pm.asexcep.CantFindRelInverse_persistor p = (com.dorvevik.pm.asexcep.CantFindRelInverse_persistor)getPersistor();
   return p.relationship();

}

}
