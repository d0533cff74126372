/*
 * Path qualifier that targets one object id, optionally restricted by a type number. Each
 * constructor hands the id and type number to Access to create the persistor.
 */
package com.dorvevik.ra.navigation;

import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ooId;
import com.dorvevik.ra.PathQualifier;

public class ObjectIdQualifier extends PathQualifier {

    public ObjectIdQualifier(ooId targetOid) {
        // A raw ooId gets type number 0, the same default that the single-object constructor uses.
        this.persistor = Access.new_ObjectIdQualifierPersistor(targetOid, 0L);
    }

    public ObjectIdQualifier(ooObj targetObject) {
        this(targetObject, 0L);
    }

    public ObjectIdQualifier(ooObj targetObject, long typeNumber) {
        // targetObject must have a persistor, and the cast assumes it reports its oid as an ooId.
        ooId targetId = (ooId) targetObject.getPersistor().getOid();
        this.persistor = Access.new_ObjectIdQualifierPersistor(targetId, typeNumber);
    }

    public int getTargetType() {
        return this.persistor().getObjectIdTargetType();
    }

    public ooId getTargetId() {
        return this.persistor().getTargetId();
    }
}
