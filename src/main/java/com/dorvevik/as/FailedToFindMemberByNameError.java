/*
 * Exception that reports a d_Class and a member name, both fetched on demand by casting the
 * inherited persistor to FailedToFindMemberByNameError_persistor and delegating to it.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;

public final class FailedToFindMemberByNameError extends com.dorvevik.as.asException
{
public FailedToFindMemberByNameError(com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor pers)
{
   super(pers);
}

public d_Class class_of()
{
   com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor p = (com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor)getPersistor();
   return p.class_of();

}

public String member_name()
{
   com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor p = (com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor)getPersistor();
   return p.member_name();

}

}
