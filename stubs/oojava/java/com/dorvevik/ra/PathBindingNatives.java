package com.dorvevik.ra;

import com.dorvevik.pm.ooId;
import oojava.Engine;
import oojava.Navigation;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of Path.Binding, over the paths that a navigator found: step i is the vertex
 * reached over edge i; step 0 is the origin, with no edge (the null id). A step's id is its
 * vertex's id, and so is the head's (the origin's).
 */
final class PathBindingNatives {
    private PathBindingNatives() {}

    static long size(long pathId) {
        return Navigation.path(pathId).size();
    }

    static long head(long pathId) {
        return Navigation.path(pathId).vertices()[0];
    }

    static long getStep(long pathId, long index) {
        return Navigation.path(pathId).vertices()[(int) index];
    }

    static long getFinalStep(long pathId) {
        return Navigation.path(pathId).last();
    }

    static void getEdgeObject(long pathId, long index, ooId edgeOid) {
        fill(edgeOid, Navigation.path(pathId).edges()[(int) index]);
    }

    static void getRelatedObject(long pathId, long index, ooId relatedOid) {
        fill(relatedOid, Navigation.path(pathId).vertices()[(int) index]);
    }

    static void getPathStepObjects(long pathId, long index, ooId edgeOid, ooId nodeOid) {
        getEdgeObject(pathId, index, edgeOid);
        getRelatedObject(pathId, index, nodeOid);
    }

    static void getAllPathStepOids(long pathId, ooId[] edgeOids, ooId[] relatedOids) {
        for (int i = 0; i < edgeOids.length; i++)
            getPathStepObjects(pathId, i, edgeOids[i], relatedOids[i]);
    }

    /** The id and the type of the object in the current session's federation; none gives the null id. */
    private static void fill(ooId oid, long id) {
        Engine.Context c = Engine.current();
        Engine.Obj o = id == 0 || c == null ? null : c.fd.get(id);
        Navigation.fill(oid, id, o == null ? 0 : o.typeN);
    }
}
