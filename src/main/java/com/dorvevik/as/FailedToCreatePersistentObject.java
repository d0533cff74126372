/*
 * Exception that reports a d_Class and an ooId, both delegated to the
 * FailedToCreatePersistentObject_persistor supplied at construction.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.db.app.ooId;

public final class FailedToCreatePersistentObject extends com.dorvevik.as.asException
{
public FailedToCreatePersistentObject(com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor pers)
{
   super(pers);
}

public d_Class class_of()
{
   com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor p = (com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor)getPersistor();
   return p.class_of();

}

/**
 * The ooId comes from the com.dorvevik.db layer and is returned as the persistor gives it.
 */
public ooId near_handle()
{
   com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor p = (com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor)getPersistor();
   return p.near_handle();

}

}
