/*
 * Path qualifier whose persistor Access creates with a reference to this object.
 */
package com.dorvevik.ra.navigation;

import com.dorvevik.pm.Access;
import com.dorvevik.ra.PathQualifier;

public class CustomQualifier extends PathQualifier {

    public CustomQualifier() {
        this.persistor = Access.new_CustomQualifierPersistor(this);
    }

}
