/*
 * Reports the class, attribute and formal type behind an attribute type error. class_of and
 * attribute_of each lock the session monitor, read an id from connection(), resolve it through
 * provide_d_Meta_Object, cast the target and unlock in finally; neither checks for id 0.
 * formal_type is an unlocked int read.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

public final class AttributeTypeError_persistor extends asException_persistor
{

    public AttributeTypeError_persistor(SessionPersistor sp, long connId)
    {
        super(sp, connId);
    }


    public d_Class class_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AttributeTypeError_class_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            // A target that is not a d_Class throws ClassCastException after the lookup; the
            // monitor is still released.
            return (d_Class) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public d_Attribute attribute_of() {
       try
        {
            session().lockMonitor();            long connId = connection().AttributeTypeError_attribute_of(connectionId());
            d_Meta_Object_persistor pers = session().provide_d_Meta_Object(connId);
            return (d_Attribute) pers.getTarget();
        }
        finally
        {
            session().unlockMonitor();        }
    }


    public int formal_type() {
            return connection().AttributeTypeError_formal_type(connectionId());
    }


}
