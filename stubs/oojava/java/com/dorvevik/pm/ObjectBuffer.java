package com.dorvevik.pm;

import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import oojava.Engine;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * Moves an object's fields between the Java object and its stored values, as readBuffer and
 * writeBuffer do: basic values and strings are kept as values, references as the ids that the
 * persistor's callbacks give (cpp_provideConnectionIdFor) and take back (cpp_provideObj).
 * Relationship, Ref and VArray fields are kept apart, as the engine keeps them.
 */
final class ObjectBuffer {
    /** A stored reference to the object with this id. */
    record Reference(long id) {}

    private ObjectBuffer() {}

    /** The stored fields of a class: every instance field that is neither static nor transient. */
    static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != ooObj.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
        return fields;
    }

    static void write(Map<String, Object> stored, Object object, ooObjPersistor persistor) {
        try {
            for (Field f : fields(object.getClass())) {
                Object value = f.get(object);
                if (value instanceof ToOneRelationship || value instanceof ToManyRelationship || value instanceof Ref || value instanceof VArray)
                    continue;
                Object kept = store(value, persistor);
                if (kept != SKIP)
                    stored.put(f.getName(), kept);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void read(Map<String, Object> stored, Engine.Federation fd, Object object, ooObjPersistor persistor) {
        try {
            for (Field f : fields(object.getClass())) {
                if (Ref.class.isAssignableFrom(f.getType()))
                    f.set(object, persistor.cpp_createRef((ooObj) object, f.getName(), (Ref) f.get(object)));
                else if (VArray.class.isAssignableFrom(f.getType()))
                    f.set(object, persistor.cpp_createVArray((ooObj) object, f.getName(), (VArray) f.get(object)));
                else if (stored.containsKey(f.getName())) {
                    Object value = load(stored.get(f.getName()), fd, persistor);
                    if (f.getType() == ooReference.class)
                        value = persistor.cpp_createOoReference((Persistent) value, (ooReference) f.get(object));
                    f.set(object, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Object SKIP = new Object();

    private static Object store(Object value, ooObjPersistor persistor) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character)
            return value;
        if (value instanceof Date)
            return ((Date) value).clone();
        if (value instanceof Persistent || value instanceof ooReference) {
            long id = persistor.cpp_provideConnectionIdFor(value);
            return id == 0 ? null : new Reference(id);
        }
        if (value.getClass().isArray()) {
            if (value.getClass().getComponentType().isPrimitive())
                return copy(value);
            Object[] elements = new Object[Array.getLength(value)];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = store(Array.get(value, i), persistor);
                if (elements[i] == SKIP)
                    return SKIP;
            }
            return new Object[] {value.getClass().getComponentType(), elements};
        }
        return SKIP;
    }

    private static Object load(Object value, Engine.Federation fd, ooObjPersistor persistor) {
        if (value instanceof Reference) {
            Engine.Obj target = fd.get(((Reference) value).id());
            return target == null ? null : persistor.cpp_provideObj(target.id, target.typeN);
        }
        if (value instanceof Date)
            return ((Date) value).clone();
        if (value instanceof Object[]) {
            Object[] kept = (Object[]) ((Object[]) value)[1];
            Object array = Array.newInstance((Class<?>) ((Object[]) value)[0], kept.length);
            for (int i = 0; i < kept.length; i++)
                Array.set(array, i, load(kept[i], fd, persistor));
            return array;
        }
        if (value != null && value.getClass().isArray())
            return copy(value);
        return value;
    }

    private static Object copy(Object array) {
        Object c = Array.newInstance(array.getClass().getComponentType(), Array.getLength(array));
        System.arraycopy(array, 0, c, 0, Array.getLength(array));
        return c;
    }
}
