package com.dorvevik.pm;

import com.dorvevik.db.iapp.Persistent;
import java.lang.reflect.Field;
import oojava.Engine;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of Access: relationship fields of new objects, the comparison of numeric values
 * of the dynamic schema API, and the licence queries, which the stand-in always refuses.
 */
final class AccessNatives {
    private AccessNatives() {}

    /** Stores a new relationship object of the given class in the named field of the object. */
    static void jooObj_createRelationshipField(Persistent object, int toMany, Class<?> relationshipClass, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                if (f.getType() != relationshipClass)
                    continue;
                f.setAccessible(true);
                f.set(object, relationshipClass.getConstructor(Persistent.class).newInstance(object));
                return;
            } catch (NoSuchFieldException notHere) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static int jNumeric_Value_compare(int slot, int t1, long v1, int t2, long v2) {
        return ActiveSchemaNatives.compareNumeric(t1, v1, t2, v2);
    }

    private static void refuse(int slot) {
        Engine.error(Engine.context(slot), Engine.FAILED, "no licence: the engine stand-in grants none");
    }

    static float jgetIGLicensedVersion(int slot) {
        refuse(slot);
        return 0;
    }

    static long jgetIGNodesFromLicense(int slot) {
        refuse(slot);
        return 0;
    }

    static int jgetIGLicenseType(int slot) {
        refuse(slot);
        return 0;
    }
}
