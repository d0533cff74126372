/*
 * Wraps a WrongCategoryOfNewObject_persistor as an unchecked exception that reports two category
 * strings, the actual one and the formal one.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.WrongCategoryOfNewObject_persistor;

/** Exception */
public final class WrongCategoryOfNewObject extends asException {

    // constructors

    /** conversion constructor */
    public WrongCategoryOfNewObject( WrongCategoryOfNewObject_persistor pers )
        { super( pers ); }

    // instance methods

    public String actual_category()
        { WrongCategoryOfNewObject_persistor p = (WrongCategoryOfNewObject_persistor)getPersistor(); return p.actual_category(); }

    /**
     * Read on each call from the current persistor, like actual_category.
     */
    public String formal_category()
        { WrongCategoryOfNewObject_persistor p = (WrongCategoryOfNewObject_persistor)getPersistor(); return p.formal_category(); }
}
