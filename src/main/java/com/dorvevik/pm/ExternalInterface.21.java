package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import com.dorvevik.ra.navigation.CustomQualifier;
import com.dorvevik.ra.navigation.NavigationResultHandler;
import com.dorvevik.ra.navigation.RABasedNavigator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bridges Java callers to native entry points. Every native call passes slot(), and errors raised
 * natively are only surfaced afterwards by localErrorCheck(). Most navigation and graph calls hold
 * this instance's lock for the call plus its error check; the VArray, Ref, navigator start and
 * stop calls below do not take it.
 */
public final class ExternalInterface extends Binding {

    private SessionPersistor sessionPersistor;
    /**
     * Static, so one monitor is shared by every instance: context initialisation is serialized
     * across all interfaces in the JVM, not just per instance.
     */
    private static final Object global_sync = new Object();
    /**
     * Per-instance and reentrant, so a thread already holding it can call another locked method
     * here without deadlocking itself.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1; every native call passes the current value through slot().
     */
    private int slot = -1;

    /**
     * Reads both cache page limits from sessionPersistor inside the global monitor, so
     * sessionPersistor must be set before this runs. The returned int is whatever the native init
     * gives back, unchecked here.
     */
    private int ooInitSlot(String bootFile, String schemaName) {
        synchronized (global_sync) {
            return SessionPersistor_ooInitContext(bootFile, schemaName,
                    sessionPersistor.getCacheInitialPages(),
                    sessionPersistor.getCacheMaximumPages());
        }
    }

    /**
     * The checked* helpers rely on Java evaluating arguments first: the native call finishes, then
     * localErrorCheck() runs and may throw, and only if it passes is the value returned. Wrapping
     * a native call this way keeps the check strictly after the call.
     */
    private int checkedInt(int arg) {
        localErrorCheck();
        return arg;
    }

    private long checkedLong(long arg) {
        localErrorCheck();
        return arg;
    }

    /**
     * Uses localErrorCheckForItrNext() instead of localErrorCheck(), so error handling for
     * iterator-next calls can differ from the other helpers.
     */
    private long checkedForItrNext(long arg) {
        localErrorCheckForItrNext();
        return arg;
    }

    private boolean checkedBoolean(boolean arg) {
        localErrorCheck();
        return arg;
    }

    private String checkedString(String arg) {
        localErrorCheck();
        return arg;
    }

    private byte checkedByte(byte arg) {
        localErrorCheck();
        return arg;
    }

    private Object checkedObject(Object arg) {
        localErrorCheck();
        return arg;
    }

    /**
     * Holds the lock across both the native create and the error check, so the error state read
     * belongs to this call and not to another thread's call on the same instance.
     */
    public long[] ooDBObj_ooNewConts(long container,
                                     long pointerToLastCreatedObject, long shapeNumber,
                                     int numberOfObjects, int roundUpToPages,
                                     int noDataCacheUse) {
        try {
            lock();
            long[] ids = jooContObj_ooNewConts(slot(), container,
                    pointerToLastCreatedObject, shapeNumber, numberOfObjects,
                    roundUpToPages, noDataCacheUse);
            // The check runs after the native call has returned the ids; if it throws, the ids are
            // dropped.
            try {
                localErrorCheck();
                return ids;
            }
            catch (ObjyRuntimeException or) {
                // Rewrites the native routine name "ooNewConts" to "createContainers" in the
                // message so callers see the public operation name, and passes the original
                // errors() on unchanged. replaceAll treats the first argument as a regex; this
                // literal has no special characters.
                throw new ObjyRuntimeException(or.getMessage().replaceAll(
                        "ooNewConts", "createContainers"),
                        or.errors());
            }
        }
        finally {
            // Runs on every exit path, including the rethrow above.
            unlock();
        }
    }

    //non-traversal API
    static class VArrayBinding {
        /**
         * The VArray natives take the owning object's id, its schema type number and the member
         * name to locate the array, plus the VArray itself as current or in/out state.
         */
        private static native Object getObjectAt(int slot, long refArrayID,
                                                 long schemaTypeNumber, String memberName, long indexPosition,
                                                 int faultToContainer, VArray in_out,
                                                 ooObjPersistor parentPersistor);

        private static native void getAt(int slot, long refArrayID,
                                         long schemaTypeNumber, String memberName, long indexPosition,
                                         ooId out, int faultToContainer, VArray curArray);

        private static native void setAt(int slot, long refArrayID,
                                        long schemaTypeNumber, String memberName,
                                        long newMemberValueConnID, long indexPosition,
                                        int faultToContainer, VArray curArray);

        private static native void setAtByOid(int slot, long refArrayID,
                                              long schemaType, String memberName, ooId inMemberValueOid,
                                              long indexPosition, int faultToContainer,
                                              VArray rArray);

        private static native boolean resize(int slot, long refArrayID,
                                             long schemaTypeNumber, String memberName,
                                             long newPhysicalSize, int fastMode,
                                             VArray curArray);

        private static native long getSize(int slot, long refArrayID,
                                           long schemaTypeNumber, String memberName,
                                           int faultToContainer, VArray curArray);

        private static native Object[] getAll(int slot,
                                              ooObjPersistor parentPersistor, long id, long schemaNumber,
                                              String memberName, int faultToContainer, VArray curArray);

        private static native int indexOf(int slot, long id, long schemaNumber,
                                          String memberName, long arrayStartIndex, long valueConnID,
                                          int faultInAllDimensions, VArray curArray);

        private static native int indexOf(int slot, long id,
                                          long schemaTypeNumber, String memberName,
                                          long arrayStartIndex, ooId inMemberValue, int faultInAllDimensions,
                                          VArray curArray);
    }

    /**
     * Casts the parent's persistor to ooObjPersistor, so a parent whose persistor is another type
     * fails with ClassCastException before any native call.
     */
    public Object getObjectAt(long id, long classNumber, String attributeName,
                              long index, int faultToContainer, VArray takeVer, ooObj parent) {
        return checkedObject(VArrayBinding.getObjectAt(slot(), id, classNumber, attributeName,
                index, faultToContainer, takeVer, (ooObjPersistor) parent.getPersistor()));
    }

    /**
     * out is filled by the native call; read it only after localErrorCheck() has passed.
     */
    public void getAt(long id, long schemaTypeNumber, String memberName,
                      long indexPosition, ooId out, int faultToContainer, VArray curArray) {
        VArrayBinding.getAt(slot(), id, schemaTypeNumber, memberName, indexPosition,
                out, faultToContainer, curArray);
        localErrorCheck();
    }

    public void setAt(long objID, long schemaTypeNumber, String memberName,
                      long newVal, long indexPosition, int faultToContainer, VArray curArray) {
        VArrayBinding.setAt(slot(), objID, schemaTypeNumber, memberName, newVal,
                indexPosition, faultToContainer, curArray);
        localErrorCheck();
    }

    public void setAtByOid(long refArrayID, long schemaType,
                           String memberName, ooId inMemberValue, long indexPosition,
                           int faultToContainer, VArray rArray) {
        VArrayBinding.setAtByOid(slot(), refArrayID, schemaType, memberName,
                inMemberValue, indexPosition, faultToContainer, rArray);
        localErrorCheck();
    }

    /**
     * The boolean comes straight from the native resize and is returned only when no error is
     * pending.
     */
    public boolean resize(long refArrayID, long schemaTypeNumber,
                          String memberName, long newPhysicalSize, int fastMode,
                          VArray curArray) {
        return checkedBoolean(VArrayBinding.resize(slot(), refArrayID, schemaTypeNumber, memberName,
                newPhysicalSize, fastMode, curArray));
    }

    public long getSize(long refArrayID, long schemaTypeNumber,
                        String memberName, int faultToContainer, VArray curArray) {
        return checkedLong(VArrayBinding.getSize(slot(), refArrayID, schemaTypeNumber, memberName,
                faultToContainer, curArray));
    }

    /**
     * The array id is taken from parent's persistor connectionId(), not passed by the caller, and
     * the persistor is passed too, so parent must already have a persistor.
     */
    public Object[] getAll(ooObj parent, long schemaNumber,
                           String memberName, int faultToContainer, VArray curArray) {
        Object[] out = VArrayBinding.getAll(slot(), (ooObjPersistor) parent.getPersistor(),
                parent.getPersistor().connectionId(), schemaNumber, memberName,
                faultToContainer, curArray);
        localErrorCheck();
        return out;
    }

    /**
     * Two overloads: this one finds the value by connection id; the next one finds it by ooId.
     */
    public int indexOf(long id, long schemaNumber,
                       String memberName, long arrayStartIndex, long valueConnID,
                       int faultInAllDimensions, VArray curArray) {
        return checkedInt(VArrayBinding.indexOf(slot(), id, schemaNumber,
                memberName, arrayStartIndex, valueConnID, faultInAllDimensions, curArray));
    }

    public int indexOf(long id, long schemaTypeNumber,
                       String memberName, long arrayStartIndex, ooId inMemberValue,
                       int faultInAllDimensions,
                       VArray curArray) {
        return checkedInt(VArrayBinding.indexOf(slot(), id, schemaTypeNumber, memberName,
                arrayStartIndex, inMemberValue, faultInAllDimensions,
                curArray));
    }

    //non-traversal API
    static class RefBinding {
        /**
         * Ref natives mirror the VArray ones: object id, schema type and member name select the
         * reference member.
         */
        private static native Object getObject(int slot, long id, long schemaTypeNumber,
                                               String memberName, Ref tRef, ooObjPersistor parentPersistor);

        private static native void getOid(int slot, long id, long schemaTypeNumber,
                                          String memberName, ooId inMemberValue, Ref curRef);

        private static native void setObject(int slot, long objID, long schemaType,
                                             String memberName, long newMemberValueConnID, Ref curRef,
                                             ooObjPersistor parentPersistor);

        private static native void setOid(int slot, long objID, long schemaType,
                                          String memberName, ooId newMemberValueOid, Ref curRef,
                                          ooObjPersistor parentPersistor);
    }

    public Object getObject(long id, long schemaTypeNumber, String memberName,
                            Ref tRef, ooObj parent) {
        return checkedObject(RefBinding.getObject(slot(), id, schemaTypeNumber, memberName, tRef,
                (ooObjPersistor) parent.getPersistor()));
    }

    /**
     * out is written natively; it is valid only if the following check does not throw.
     */
    public void getOid(long id, long schemaTypeNumber, String memberName,
                       ooId out, Ref curRef) {
        RefBinding.getOid(slot(), id, schemaTypeNumber, memberName, out, curRef);
        localErrorCheck();
    }

    /**
     * As with getObject, parent's persistor must be an ooObjPersistor or the cast throws.
     */
    public void setObject(long objID, long schemaType,
                          String memberName, long newMemberValueConnID, Ref curRef,
                          ooObj parent) {
        RefBinding.setObject(slot(), objID, schemaType, memberName, newMemberValueConnID,
                curRef, (ooObjPersistor) parent.getPersistor());
        localErrorCheck();
    }

    public void setOid(long objID, long schemaType,
                       String memberName, ooId inMemberValue, Ref curRef, ooObj parent) {
        RefBinding.setOid(slot(), objID, schemaType, memberName, inMemberValue, curRef,
                (ooObjPersistor) parent.getPersistor());
        localErrorCheck();
    }

    /**
     * Navigation natives. Most take or return long oids for native navigators, views, qualifiers
     * and handlers, which are freed with the matching *_close call.
     */
    static class RABinding {
        // RA API
        private static native long jNavigator(int slot, ooId originOid,
                                               long viewOid, long resultQualifierOid,
                                               long resultHandlerOid, long[] pathQualifierOids,
                                               long pathHandlerOid, int maxPathLength,
                                               long[] guide1Ids, long[] guide2Ids,
                                               RABasedNavigator navigator);

        private static native void jNavigator_close(int slot, long navigatorOid);

        private static native void jNavigator_start(int slot, long result);

        private static native void jNavigator_stop(int slot, long result);

        private static native long jNavigator_getPathQualifier(int slot, long result);

        private static native long jNavigator_getResultQualifier(int slot, long result);

        private static native long jNavigator_getResultHandler(int slot, long result);

        private static native long jNavigator_getGuide(int slot, long result);

        private static native long jGraphView(int slot);

        private static native long jGraphView(int slot, long baseGraphViewOid);

        private static native void jGraphView_close(int slot, long graphViewOid);

        private static native void jGraphView_excludeClass(int slot, long graphViewOid,
                                                           long qualifiedTypeNumber, String predicate);

        private static native void jGraphView_excludeClass(int slot, long graphViewOid,
                                                           long qualifierOid);

        private static native void jGraphView_includeClass(int slot, long graphViewOid,
                                                           long qualifiedTypeNumber, String predicate);

        private static native void jGraphView_includeClass(int slot, long graphViewOid,
                                                           long qualifierOid);

        private static native void jGraphView_excludeObject(int slot, long graphViewOid,
                                                            ooId excludedOid);

        private static native boolean jGraphView_edgeClass(int slot, long graphViewOid,
                                                           long edgeTypeNumber, long originTypeNumber,
                                                           long targetTypeNumber);
        /* jQualifier */

        private static native long jObjectIdQualifier(int slot,
                                                      ooId targetOid, long neighborQualifierOid);

        private static native long jPredicateQualifier(int slot,
                                                       String predicate, long neighborQualifierOid);

        private static native long jCustomQualifier(int slot,
                                                    CustomQualifier customQualifier);

        private static native boolean jQualifier_qualify(int slot,
                                                         long qualifierOid, long segmentOid);

        private static native void jQualifier_close(int slot, long qualifierOid);

        private static native int jQualifier_getKind(int slot, long result);

        private static native int jObjectIdQualifier_getTargetType(int slot, long result);

        private static native int jPredicateQualifier_getTargetType(int slot, long result);

        private static native void jObjectIdQualifier_getTargetId(int slot,
                                                                  long result, ooId oid);

        private static native String jQualifier_getPredicate(int slot, long result);


        // NavigationResultHandler
        static private native long jNavigatorResultHandler(int slot,
                                                           NavigationResultHandler o, boolean keepPaths);

        static private native void jNavigatorResultHandler_close(int slot,
                                                                 long oid);
    }

    /**
     * The lock covers creating the navigator and checking for errors.
     */
    long synchronousNavigator(ooId originOid,
                                           long viewOid, long resultQualifierOid,
                                           long resultHandlerOid, long[] pathQualifierOids,
                                           long pathHandlerOid, int maxPathLength,
                                           long[] guide1Ids, long[] guide2Ids,
                                           RABasedNavigator navigator) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator(slot(), originOid, viewOid, resultQualifierOid,
                    resultHandlerOid, pathQualifierOids, pathHandlerOid, maxPathLength,
                    guide1Ids, guide2Ids, navigator));
        }
        finally {
            unlock();
        }
    }

    /**
     * Unlike the other navigator calls, start and stop do not take the lock, so they can be called
     * while another thread holds it.
     */
    void navigator_start(long navigatorOid) {
        RABinding.jNavigator_start(slot(), navigatorOid);
        localErrorCheck();
    }

    void navigator_stop(long navigatorOid) {
        RABinding.jNavigator_stop(slot(), navigatorOid);
        localErrorCheck();
    }

    long navigator_getPathQualifier(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getPathQualifier(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    long navigator_getResultQualifier(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getResultQualifier(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    long navigator_getResultHandler(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getResultHandler(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    long navigator_getGuide(long navigatorOid) {
        try {
            lock();
            return checkedLong(RABinding.jNavigator_getGuide(slot(), navigatorOid));
        }
        finally {
            unlock();
        }
    }

    /**
     * Closes the native navigator; the oid should not be used after this returns.
     */
    void navigator_close(long navigatorOid) {
        try {
            lock();
            RABinding.jNavigator_close(slot(), navigatorOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Two overloads: this one makes a fresh view; the next one builds on an existing view oid.
     */
    long graphView() {
        try {
            lock();
            return checkedLong(RABinding.jGraphView(slot()));
        }
        finally {
            unlock();
        }
    }

    long graphView(long baseGraphViewOid) {
        try {
            lock();
            return checkedLong(RABinding.jGraphView(slot(), baseGraphViewOid));
        }
        finally {
            unlock();
        }
    }

    void graphView_close(long graphViewOid) {
        try {
            lock();
            RABinding.jGraphView_close(slot(), graphViewOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Class filters come in two forms: a type number with a predicate string, or a qualifier oid
     * already built.
     */
    void graphView_excludeClass(long graphViewOid, long qualifiedTypeNumber,
                                String predicate) {
        try {
            lock();
            RABinding.jGraphView_excludeClass(slot(), graphViewOid, qualifiedTypeNumber,
                    predicate);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_excludeClass(long graphViewOid, long qualifierOid) {
        try {
            lock();
            RABinding.jGraphView_excludeClass(slot(), graphViewOid, qualifierOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_includeClass(long graphViewOid,
                                long qualifiedTypeNumber, String predicate) {
        try {
            lock();
            RABinding.jGraphView_includeClass(slot(), graphViewOid, qualifiedTypeNumber,
                    predicate);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_includeClass(long graphViewOid, long qualifierOid) {
        try {
            lock();
            RABinding.jGraphView_includeClass(slot(), graphViewOid, qualifierOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    void graphView_excludeObject(long graphViewOid, ooId excludedOid) {
        try {
            lock();
            RABinding.jGraphView_excludeObject(slot(), graphViewOid, excludedOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }


    /**
     * Returns the native result only after the error check passes.
     */
    boolean graphView_edgeClass(long graphViewOid, long edgeTypeNumber,
                                long originTypeNumber, long targetTypeNumber) {
        try {
            lock();
            return checkedBoolean(RABinding.jGraphView_edgeClass(slot(), graphViewOid, edgeTypeNumber,
                    originTypeNumber, targetTypeNumber));
        }
        finally {
            unlock();
        }
    }

    /* jQualifier */
    long objectIdQualifier(ooId targetOid, long neighborQualifierOid) {
        try {
            lock();
            return checkedLong(RABinding.jObjectIdQualifier(slot(), targetOid, neighborQualifierOid));
        }
        finally {
            unlock();
        }
    }

    long predicateQualifier(String predicate, long neighborQualifierOid) {
        try {
            lock();
            return checkedLong(RABinding.jPredicateQualifier(slot(), predicate,
                    neighborQualifierOid));
        }
        finally {
            unlock();
        }
    }

    long customQualifier(CustomQualifier customQualifier) {
        try {
            lock();
            return checkedLong(RABinding.jCustomQualifier(slot(), customQualifier));
        }
        finally {
            unlock();
        }
    }

    void qualifier_close(long qualifierOid) {
        try {
            lock();
            RABinding.jQualifier_close(slot(), qualifierOid);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }


    boolean qualifier_qualify(long qualifierOid, long segmentOid) {
        try {
            lock();
            return checkedBoolean(RABinding.jQualifier_qualify(slot(), qualifierOid, segmentOid));
        }
        finally {
            unlock();
        }
    }

    int qualifier_getKind(long qualifierOid) {
        try {
            lock();
            return checkedInt(RABinding.jQualifier_getKind(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    int objectIdQualifier_getTargetType(long qualifierOid) {
        try {
            lock();
            return checkedInt(RABinding.jObjectIdQualifier_getTargetType(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    int predicateQualifier_getTargetType(long qualifierOid) {
        try {
            lock();
            return checkedInt(RABinding.jPredicateQualifier_getTargetType(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    String getPredicate(long qualifierOid) {
        try {
            lock();
            return checkedString(RABinding.jQualifier_getPredicate(slot(), qualifierOid));
        }
        finally {
            unlock();
        }
    }

    /**
     * A fresh ooId is filled in by the native call and returned only when no error is pending, so
     * callers never get a half-filled id back after an error.
     */
    ooId objectIdQualifier_getTargetId(long qualifierOid) {
        try {
            lock();
            ooId result = new ooId();
            RABinding.jObjectIdQualifier_getTargetId(slot(), qualifierOid,
                    result);
            localErrorCheck();
            return result;
        }
        finally {
            unlock();
        }
    }

    /**
     * keepPaths is passed straight to the native handler; the returned oid must be freed with
     * navigatorResultHandler_close.
     */
    long navigatorResultHandler(
            NavigationResultHandler resultHandler, boolean keepPaths) {
        try {
            lock();
            return checkedLong(RABinding.jNavigatorResultHandler(slot(),
                    resultHandler, keepPaths));
        }
        finally {
            unlock();
        }
    }

    void navigatorResultHandler_close(long resultHandlerId) {
        try {
            lock();
            RABinding.jNavigatorResultHandler_close(slot(), resultHandlerId);
            localErrorCheck();
        }
        finally {
            unlock();
        }
    }

    /**
     * Graph natives. Vertex and edge ids are longs; int[] and long[] parameters named index, count
     * or types are output arrays the native code writes into, so callers must size them before the
     * call.
     */
    private static native long jInfiniteGraph_getConnIdByVertex(final int slot, final long vertexId);
    private static native long jInfiniteGraph_getVertexIdByConn(final int slot, final long vertexConnId);
    private static native Object jInfiniteGraph_getVertexByConn(final int slot, final long vertexConnId);
    private static native int jInfiniteGraph_getVertexTypeByConn(final int slot, long vertexConnId);

    /**
     * preCreate and edgeStorage are forwarded unchanged from initializeVertexConnector.
     */
    private static native void jInfiniteGraph_initializeVertexConnector(final int slot, final long vertexConnId, final long vertexType, final boolean preCreate, final int edgeStorage);

    /**
     * lockEdgeArrays takes both endpoint connectors in one call, so both vertices are locked in a
     * single native step.
     */
    private static native void jInfiniteGraph_lockEdgeArrays(final int slot, final long vertexAConn, final long vertexBConn);
    private static native void jInfiniteGraph_connectEdge(final int slot, final long vertexAConn, final long vertexBConn, final long edgeId, final short weight, final int direction, final int storage);
    private static native void jInfiniteGraph_connectEdgeEndpoint(final int slot, final long vertexConn, final long edgeId, final long edgeType, final long vertexToId, final short weight, final int direction, final int storage);

    private static native long[] jInfiniteGraph_removeEdge(final int slot, final long edgeId);

    private static native int jInfiniteGraph_getEdgeCount(final int slot, final long vertexId);
    private static native long jInfiniteGraph_findEdgeIndex(int slot, long vertexId, long edgeId, int[] indexOfEdge);
    private static native long jInfiniteGraph_findPeerEdge(int slot, long vertexId, long edgeId, int[] indexOfEdge);

    private static native long[] jInfiniteGraph_removeVertex(final int slot, final long vertexId);

    private static native boolean jInfiniteGraph_isNeighbor(final int slot, final long vertexId, final long neighborId);

    private static native long jInfiniteGraph_getEdgeHandleToNeighbor(final int slot, final long vertexId, final long neighborId, int[] edgeIndex);

    private static native Object jInfiniteGraph_getEdgeToNeighbor(final int slot, final long vertexId, final long neighborId, long[] edgeType, int[] edgeIndex);

    private static native long jInfiniteGraph_getQualifiedEdgeToNeighbor(final int slot, final long vertexId, final long neighborId, final long edgeType, final String predicate);

    private static native long[] jInfiniteGraph_getEdgeHandleToNeighbors(final int slot, final long vertexId, final long[] neighborIds, int[] edgeIndex);

    private static native Object[] jInfiniteGraph_getEdgeToNeighbors(final int slot, final long vertexId, final long[] neighborIds, long[] edgeType, int[] edgeIndex);

    private static native long[] jInfiniteGraph_getQualifiedEdgeToNeighbors(final int slot, final long vertexId, final long[] neighborIds, final long[] edgeType, final String[] edgePredicate);

    private static native long[] jInfiniteGraph_getAllEdgeHandlesToNeighbor(final int slot, final long vertexId, final long neighborId, long edgeType, String edgePredicate, int[] edgeIndex, int[] edgeCount);

    private static native Object[] jInfiniteGraph_getAllEdgesToNeighbor(final int slot, final long vertexId, final long neighborId, long edgeType, String edgePredicate, int[] edgeIndex, long[] edgeTypes, int[] edgeCount);

    private static native long[] jInfiniteGraph_getAllEdgeHandles(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex, int[] edgeCount);

    private static native Object[] jInfiniteGraph_getAllEdges(final int slot, final long vertexId, final long edgeType, String edgePredicate, int[] edgeIndex, final long[] edgeTypes, int[] edgeCount);

    private static native long[] jInfiniteGraph_getAllNeighborHandles(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex);

    private static native Object[] jInfiniteGraph_getAllNeighbors(final int slot, final long vertexId, final long edgeType, String edgePredicate, int[] edgeIndex, final long[] edgeTypes);

    private static native long[] jInfiniteGraph_getAllHopHandles(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex, int[] edgeCount);

    private static native Object[] jInfiniteGraph_getAllHops(final int slot, final long vertexId, final long edgeType, String edgePredicate, int[] edgeIndex, final long[] edgeTypes, int[] targetIds, final long[] targetTypes);

    private static native long jInfiniteGraph_createEdgeIteratorForTarget(final int slot, final long vertexId, final long targetId);

    private static native long jInfiniteGraph_createEdgeIterator(final int slot, final long vertexId);

    private static native long jInfiniteGraph_createEdgeIteratorForQualification(final int slot, final long vertexId, long edgeType, String edgePredicate, int[] edgeIndex);

    long getConnectorId(long vertexId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getConnIdByVertex(slot(), vertexId));
        }
        finally {
            unlock();
        }
    }

    long getVertexId(long vertexConnId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getVertexIdByConn(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    Object getVertex(long vertexConnId) {
        try {
            lock();
            return checkedObject(jInfiniteGraph_getVertexByConn(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    int getVertexType(long vertexConnId) {
        try {
            lock();
            return checkedInt(jInfiniteGraph_getVertexTypeByConn(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    /**
     * The vertex connector must be initialised before edges are connected to it through
     * connectEdge or connectEdgeEndpoint.
     */
    void initializeVertexConnector(long vertexConnId, long vertexType, boolean preCreateEdgeChunk, int edgeStorage) {
        try {
            lock();
            jInfiniteGraph_initializeVertexConnector(slot(), vertexConnId, vertexType,preCreateEdgeChunk, edgeStorage);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void lockEdgeArrays(long vertexAConn, long vertexBConn) {
        try {
            lock();
            jInfiniteGraph_lockEdgeArrays(slot(), vertexAConn, vertexBConn);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Links both endpoints in one native call while holding this instance's lock, so another
     * thread using this instance cannot see one side linked and the other not.
     */
    void connectEdge(long vertexAConn, long vertexBConn, long edgeId, short weight, int direction, int storage) {
        try {
            lock();
            jInfiniteGraph_connectEdge(slot(), vertexAConn, vertexBConn, edgeId, weight, direction, storage);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Links a single endpoint only: edgeType and vertexToId describe the far side, which is not
     * updated by this call.
     */
    public void connectEdgeEndpoint(long vertexConn, long edgeId, long edgeType, long vertexToId, short weight, int direction, int storage) {
        try {
            lock();
            jInfiniteGraph_connectEdgeEndpoint(slot(), vertexConn, edgeId, edgeType, vertexToId, weight, direction, storage);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Returns the native long[] only after the error check passes. Its contents are whatever the
     * native removal reports.
     */
    public long[] removeEdge(long edgeId) {
        try {
            lock();
            long[] ret = jInfiniteGraph_removeEdge(slot(), edgeId);
            localErrorCheck();
            return ret;
        } finally {
            unlock();
        }
    }

    public int getEdgeCount(long vertexId) {
        try {
            lock();
            return checkedInt(jInfiniteGraph_getEdgeCount(slot(), vertexId));
        } finally {
            unlock();
        }
    }

    /**
     * indexOfEdge is written by the native call; read it only after this returns normally.
     */
    public long findEdgeIndex(long vertexId, long edgeId, int[] indexOfEdge) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_findEdgeIndex(slot(), vertexId, edgeId, indexOfEdge));
        } finally {
            unlock();
        }
    }

    /**
     * Same contract as findEdgeIndex: indexOfEdge is an output array and the long is returned only
     * when no error is pending.
     */
    public long findPeerEdge(long vertexId, long edgeId, int[] indexOfEdge) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_findPeerEdge(slot(), vertexId, edgeId, indexOfEdge));
        } finally {
            unlock();
        }
    }
}
