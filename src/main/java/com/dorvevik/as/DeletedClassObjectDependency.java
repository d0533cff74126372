/*
 * Exception that reports a Persistent_Data_Object, fetched on demand by casting the inherited
 * persistor to DeletedClassObjectDependency_persistor and delegating to it.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Persistent_Data_Object;

public final class DeletedClassObjectDependency extends com.dorvevik.as.asException
{
public DeletedClassObjectDependency(com.dorvevik.pm.asexcep.DeletedClassObjectDependency_persistor pers)
{
   super(pers);
}

public Persistent_Data_Object persistent_data_object_of()
{
   com.dorvevik.pm.asexcep.DeletedClassObjectDependency_persistor p = (com.dorvevik.pm.asexcep.DeletedClassObjectDependency_persistor)getPersistor();
   return p.persistent_data_object_of();

}

}
