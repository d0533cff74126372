/*
 * Exception that reports three boolean flags, is_FD, is_DB and is_AP, plus an ooId. All four are
 * read on demand from the IllegalCategoryOfClassObject_persistor through a cast of the inherited
 * persistor.
 */
package com.dorvevik.as;

import com.dorvevik.db.app.ooId;

public final class IllegalCategoryOfClassObject extends com.dorvevik.as.asException
{
public IllegalCategoryOfClassObject(com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor pers)
{
   super(pers);
}

/**
 * Each flag is a separate call to the persistor; nothing here requires that exactly one of them is
 * true.
 */
public boolean is_FD()
{
   com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor p = (com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor)getPersistor();
   return p.is_FD();

}

public boolean is_DB()
{
   com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor p = (com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor)getPersistor();
   return p.is_DB();

}

public boolean is_AP()
{
   com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor p = (com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor)getPersistor();
   return p.is_AP();

}

public ooId oid_of()
{
   com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor p = (com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor)getPersistor();
   return p.oid_of();

}

}
