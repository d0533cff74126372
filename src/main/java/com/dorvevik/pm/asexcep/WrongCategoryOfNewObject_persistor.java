/*
 * Exposes the actual and formal category strings of a WrongCategoryOfNewObject exception, each
 * read from the native connection by this persistor's connection id.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class WrongCategoryOfNewObject_persistor extends asException_persistor {

    public WrongCategoryOfNewObject_persistor (SessionPersistor sp, long connId) {
        super(sp,connId);
    }

    public String actual_category () { 
        return  connection().WrongCategoryOfNewObject_actual_category (connectionId());
    }

    public String formal_category () { 
        return  connection().WrongCategoryOfNewObject_formal_category (connectionId());
    }

    

}
