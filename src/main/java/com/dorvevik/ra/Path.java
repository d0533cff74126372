/*
 * Exposes a navigation result path that native code holds under a long handle, and each query
 * passes that handle to a native method on the nested Binding class. Steps come back as PathStep
 * wrappers around further handles. Edge and related object ids come back through ooId instances
 * that the Java side allocates and the native call then fills. Iteration walks indices 0 to
 * size()-1 through PathIterator.
 */
package com.dorvevik.ra;

import com.dorvevik.pm.ooId;

public class Path<T> implements java.lang.Iterable<T> {

    // Member(s)
    //
    private long mId;

    // Constructor(s)
    //
    Path(long id) {
        this.mId = id;
    }

    // Accessor(s)
    //
    long getId() {
        return mId;
    }

    public long size() {
        long size;
        size = Binding.size(this.mId);
        return size;
    }

    public long head() {
        long head;
        head = Binding.head(this.mId);
        return head;

    }

    public PathStepArray getAllSteps() {
        PathStepArray allSteps;
        allSteps = PathStepArray.getPathStepArray(Binding.head(this.mId));
        return allSteps;
    }

    public PathStep get(long index) {
        PathStep step;
        step = PathStep.getPathStep(Binding.getStep(this.mId, index));
        return step;
    }

    public ooId getEdgeObject(long index) {
        // Allocated here and filled in place by the native call, which returns nothing.
        ooId oid = new ooId();
        Binding.getEdgeObject(this.mId, index, oid);
        return oid;
    }

    public ooId getRelatedObject(long index) {
        ooId oid = new ooId();
        Binding.getRelatedObject(this.mId, index, oid);
        return oid;
    }

    public ooId[] getPathStepObjects(long index) {

        ooId edgeOid = new ooId();
        ooId nodeOid = new ooId();

        // One native call fills both out-parameters; slot 0 of the result holds the edge id and
        // slot 1 the node id.
        Binding.getPathStepObjects(this.mId, index, edgeOid, nodeOid);

        ooId[] oids = new ooId[2];
        oids[0] = edgeOid;
        oids[1] = nodeOid;
        return oids;
    }

    public ooId[][] getAllPathStepObjects() {

        // The narrowing cast assumes the path has no more than Integer.MAX_VALUE steps.
        int size = (int) size();
        ooId[] edgeOids = new ooId[size];
        ooId[] relatedOids = new ooId[size];
        // Each slot gets its own empty ooId so the native call writes into existing objects
        // instead of creating them.
        for (int i = 0; i < size; i++) {
            edgeOids[i] = new ooId();
            relatedOids[i] = new ooId();
        }

        Binding.getAllPathStepOids(this.mId, edgeOids, relatedOids);
        // Pairs the two parallel arrays per step; a path of size 2 gives {{edge0, related0},
        // {edge1, related1}}.
        ooId[][] allPathSteps = new ooId[size][2];
        for (int i = 0; i < size; i++) {
            ooId[] oids = new ooId[2];
            oids[0] = edgeOids[i];
            oids[1] = relatedOids[i];
            allPathSteps[i] = oids;
        }
        return allPathSteps;
    }

    public PathStep getFinalStep() {
        return PathStep.getPathStep(Binding.getFinalStep(this.mId));
    }

    public PathIterator iterator() {
        return new PathIterator(this);
    }

    @Override
    public String toString() {
        return "mId: " + mId;
    }

    /**
     * Native entry points keyed by the path handle; they are all static, so they carry no Java
     * state beyond their arguments.
     */
    static class Binding {

        private native static long size(long pathId);

        private native static long head(long pathId);

        private native static long getStep(long pathId, long index);

        private native static void getEdgeObject(long pathId, long index, ooId edgeOid);

        private native static void getRelatedObject(long pathId, long index, ooId relatedOid);

        private native static void getPathStepObjects(long pathId, long index, ooId edgeOid, ooId nodeOid);

        public native static long[] getAllPathStepObjects(long pathId, long[] objectIds);

        public native static void getAllPathStepOids(long pathId, ooId[] edgeOids, ooId[] relatedOids);

        private native static long getFinalStep(long pathId);

    }

}
