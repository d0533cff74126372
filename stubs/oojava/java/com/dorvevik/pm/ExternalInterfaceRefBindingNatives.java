package com.dorvevik.pm;

import com.dorvevik.db.internal.Ref;
import oojava.Engine;
import oojava.Engine.Context;
import oojava.Schema;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface.RefBinding: a Ref field is read and written in the stored
 * owner directly. Its value, the id of the referenced object or 0, is kept in the owner's state
 * under "ref " and the member name.
 */
final class ExternalInterfaceRefBindingNatives {
    private ExternalInterfaceRefBindingNatives() {}

    /**
     * The stored owner, when its class or a base class has the member; else an error and null.
     */
    static Engine.Obj owner(Context c, long id, String member) {
        Engine.Obj o = c.fd.get(id);
        if (o == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "object " + Long.toHexString(id) + " not found");
            return null;
        }
        Schema.ClassDef d = c.fd.schema.byShape(o.typeN);
        while (d != null && d.member(member) == null) {
            Schema.ClassDef base = null;
            for (Schema.Member m : d.members)
                if (m.superClass)
                    base = c.fd.schema.byNumber(m.type);
            d = base;
        }
        if (d == null) {
            Engine.error(c, Engine.FAILED, "the class of object " + Long.toHexString(id) + " has no member " + member);
            return null;
        }
        return o;
    }

    /** The owner, write-locked and saved for an abort; null when that fails. */
    static Engine.Obj writable(Context c, long id, String member) {
        return owner(c, id, member) != null && Engine.lock(c, id, 1) ? c.fd.write(c, id) : null;
    }

    /** The id of the oid's object, 0 for a null oid; -1 and an error when there is no such object. */
    static long idOf(Context c, ooId oid) {
        long id = oid == null || oid.isNull() ? 0 : ExternalInterfaceNatives.id(oid);
        if (id != 0 && c.fd.get(id) == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "object " + oid.printShortString() + " not found");
            return -1;
        }
        return id;
    }

    /** The Java object of a stored id, null for 0 or an object that is gone. */
    static Object object(Context c, long id, ooObjPersistor parent) {
        Engine.Obj target = id == 0 ? null : c.fd.get(id);
        return target == null ? null : parent.cpp_provideObj(target.id, target.typeN);
    }

    static void fill(Context c, long id, ooId out) {
        Engine.Obj target = id == 0 ? null : c.fd.get(id);
        if (target != null) {
            ExternalInterfaceNatives.fill(out, id);
            out.typeN(target.typeN);
        }
    }

    private static long value(Engine.Obj owner, String member) {
        Object id = owner.state.get("ref " + member);
        return id == null ? 0 : (Long) id;
    }

    static Object getObject(int slot, long id, long schemaTypeNumber, String memberName, Ref ref, ooObjPersistor parent) {
        Context c = Engine.context(slot);
        Engine.Obj o = owner(c, id, memberName);
        return o == null ? null : object(c, value(o, memberName), parent);
    }

    static void getOid(int slot, long id, long schemaTypeNumber, String memberName, ooId out, Ref ref) {
        Context c = Engine.context(slot);
        Engine.Obj o = owner(c, id, memberName);
        if (o != null)
            fill(c, value(o, memberName), out);
    }

    static void setObject(int slot, long id, long schemaType, String memberName, long value, Ref ref, ooObjPersistor parent) {
        Context c = Engine.context(slot);
        Engine.Obj o = writable(c, id, memberName);
        if (o != null)
            o.state.put("ref " + memberName, value);
    }

    static void setOid(int slot, long id, long schemaType, String memberName, ooId value, Ref ref, ooObjPersistor parent) {
        Context c = Engine.context(slot);
        long target = idOf(c, value);
        if (target != -1)
            setObject(slot, id, schemaType, memberName, target, ref, parent);
    }
}
