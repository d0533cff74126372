package com.dorvevik.pm;

import com.dorvevik.db.internal.VArray;
import java.util.ArrayList;
import oojava.Engine;
import oojava.Engine.Context;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface.VArrayBinding: the elements of a VArray field of references
 * are read and written in the stored owner directly. They are kept in the owner's state under
 * "varray " and the member name, as an ArrayList of ids (0 for null). An index out of range
 * gives error 92.
 */
final class ExternalInterfaceVArrayBindingNatives {
    private static final long INDEX_OUT_OF_RANGE = 92;

    private ExternalInterfaceVArrayBindingNatives() {}

    @SuppressWarnings("unchecked")
    private static ArrayList<Long> elements(Engine.Obj owner, String member) {
        return (ArrayList<Long>) owner.state.computeIfAbsent("varray " + member, k -> new ArrayList<Long>());
    }

    /** A copy of the elements of the stored owner's member; null after an error. */
    @SuppressWarnings("unchecked")
    static ArrayList<Long> read(Context c, long id, String member) {
        Engine.Obj o = ExternalInterfaceRefBindingNatives.owner(c, id, member);
        Object elements = o == null ? null : o.state.get("varray " + member);
        return o == null ? null : elements == null ? new ArrayList<>() : new ArrayList<>((ArrayList<Long>) elements);
    }

    private static boolean inRange(Context c, ArrayList<Long> elements, long index) {
        if (elements != null && (index < 0 || index >= elements.size()))
            Engine.error(c, INDEX_OUT_OF_RANGE, "index " + index + " is out of range for size " + elements.size());
        return elements != null && index >= 0 && index < elements.size();
    }

    static Object getObjectAt(int slot, long id, long schemaTypeNumber, String memberName, long index, int fault, VArray array,
                              ooObjPersistor parent) {
        Context c = Engine.context(slot);
        ArrayList<Long> elements = read(c, id, memberName);
        return inRange(c, elements, index) ? ExternalInterfaceRefBindingNatives.object(c, elements.get((int) index), parent) : null;
    }

    static void getAt(int slot, long id, long schemaTypeNumber, String memberName, long index, ooId out, int fault, VArray array) {
        Context c = Engine.context(slot);
        ArrayList<Long> elements = read(c, id, memberName);
        if (inRange(c, elements, index))
            ExternalInterfaceRefBindingNatives.fill(c, elements.get((int) index), out);
    }

    static void setAt(int slot, long id, long schemaTypeNumber, String memberName, long value, long index, int fault, VArray array) {
        Context c = Engine.context(slot);
        if (!inRange(c, read(c, id, memberName), index))
            return;
        Engine.Obj o = ExternalInterfaceRefBindingNatives.writable(c, id, memberName);
        if (o != null)
            elements(o, memberName).set((int) index, value);
    }

    static void setAtByOid(int slot, long id, long schemaType, String memberName, ooId value, long index, int fault, VArray array) {
        Context c = Engine.context(slot);
        long target = ExternalInterfaceRefBindingNatives.idOf(c, value);
        if (target != -1)
            setAt(slot, id, schemaType, memberName, target, index, fault, array);
    }

    /** Grows with null elements or drops the last ones. */
    static boolean resize(int slot, long id, long schemaTypeNumber, String memberName, long size, int fastMode, VArray array) {
        Context c = Engine.context(slot);
        if (size < 0) {
            Engine.error(c, INDEX_OUT_OF_RANGE, "negative size " + size);
            return false;
        }
        Engine.Obj o = ExternalInterfaceRefBindingNatives.writable(c, id, memberName);
        if (o == null)
            return false;
        ArrayList<Long> elements = elements(o, memberName);
        while (elements.size() > size)
            elements.remove(elements.size() - 1);
        while (elements.size() < size)
            elements.add(0L);
        return true;
    }

    static long getSize(int slot, long id, long schemaTypeNumber, String memberName, int fault, VArray array) {
        ArrayList<Long> elements = read(Engine.context(slot), id, memberName);
        return elements == null ? 0 : elements.size();
    }

    static Object[] getAll(int slot, ooObjPersistor parent, long id, long schemaNumber, String memberName, int fault, VArray array) {
        Context c = Engine.context(slot);
        ArrayList<Long> elements = read(c, id, memberName);
        if (elements == null)
            return null;
        Object[] all = new Object[elements.size()];
        for (int i = 0; i < all.length; i++)
            all[i] = ExternalInterfaceRefBindingNatives.object(c, elements.get(i), parent);
        return all;
    }

    /** The index of the first element from start on that is the value, or -1. */
    static int indexOf(int slot, long id, long schemaNumber, String memberName, long start, long value, int fault, VArray array) {
        ArrayList<Long> elements = read(Engine.context(slot), id, memberName);
        for (int i = (int) Math.max(start, 0); elements != null && i < elements.size(); i++)
            if (elements.get(i) == value)
                return i;
        return -1;
    }

    static int indexOf(int slot, long id, long schemaTypeNumber, String memberName, long start, ooId value, int fault, VArray array) {
        Context c = Engine.context(slot);
        long target = ExternalInterfaceRefBindingNatives.idOf(c, value);
        return target == -1 ? -1 : indexOf(slot, id, schemaTypeNumber, memberName, start, target, fault, array);
    }
}
