package com.dorvevik.pm;
import com.dorvevik.db.internal.QueryResultHandler;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bridge from Java to native graph, edge-chunk, edge-iterator, pipeline and query calls. Each
 * public or package method follows the same shape: call lock(), pass slot() as the first native
 * argument, check for errors, then call unlock() in a finally block so the lock is released on
 * both return and exception paths.
 */
public final class ExternalInterface extends Binding {
    private ReentrantLock lock = new ReentrantLock();
    private int slot = -1;

    /**
     * Array results are held in a local until localErrorCheck() has run, so the check happens
     * before the value reaches the caller and while the lock is still held.
     */
    public long[] removeVertex(long vertexConnId) {
        try {
            lock();
            // The native call must finish before localErrorCheck() runs. Reordering these two
            // lines would check before the call has done anything.
            long[] ids = jInfiniteGraph_removeVertex(slot(), vertexConnId);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public boolean isNeighbor(long vertexConnId, long targetConnId) {
        try {
            lock();
            // The argument to checkedBoolean is evaluated first, so the native call always runs
            // before the check and inside the locked region.
            return checkedBoolean(jInfiniteGraph_isNeighbor(slot(), vertexConnId, targetConnId));
        } finally {
            unlock();
        }
    }

    public long getEdgeHandleToNeighbor(long vertexConnId, long targetConnId, int[] indexes) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getEdgeHandleToNeighbor(slot(), vertexConnId, targetConnId, indexes));
        } finally {
            unlock();
        }
    }

    /**
     * The chunkIds and indexes arrays are handed to native code as they stand. Their length and
     * contents are whatever the native side expects for this query.
     */
    public Object getEdgeToNeighbor(long vertexConnId, long targetConnId, long[] chunkIds, int[] indexes) {
        try {
            lock();
            return checkedObject(jInfiniteGraph_getEdgeToNeighbor(slot(), vertexConnId, targetConnId, chunkIds, indexes));
        } finally {
            unlock();
        }
    }

    /**
     * The predicate string is passed through to native code unchanged.
     */
    public long getQualifiedEdgeToNeighbor(long vertexConnId, long targetConnId, long typeId, String predicate) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_getQualifiedEdgeToNeighbor(slot(), vertexConnId, targetConnId, typeId, predicate));
        } finally {
            unlock();
        }
    }

    public long[] getEdgeHandleToNeighbors(long vertexConnId, long[] targetConnIds, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getEdgeHandleToNeighbors(slot(), vertexConnId, targetConnIds, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getEdgeToNeighbors(long vertexConnId, long[] targetConnIds, long[] chunkIds, int[] indexes) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getEdgeToNeighbors(slot(), vertexConnId, targetConnIds, chunkIds, indexes);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    /**
     * The targetConnIds, edgeTypes and edgePredicates arrays are passed side by side into one
     * native call.
     */
    public long[] getQualifiedEdgeToNeighbors(long vertexConnId, long[] targetConnIds, long[] edgeTypes, String[] edgePredicates) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getQualifiedEdgeToNeighbors(slot(), vertexConnId, targetConnIds, edgeTypes, edgePredicates);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public long[] getAllEdgeHandlesToNeighbor(long vertexConnId, long neighborId, long edgeType, String predicate, int[] kindOrdinals, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllEdgeHandlesToNeighbor(slot(), vertexConnId, neighborId, edgeType, predicate, kindOrdinals, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getAllEdgesToNeighbor(long vertexConnId, long neighborId, long edgeType, String predicate, int[] kindOrdinals, long[] chunkIds, int[] indexes) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getAllEdgesToNeighbor(slot(), vertexConnId, neighborId, edgeType, predicate, kindOrdinals, chunkIds, indexes);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    public long[] getAllEdgeHandles(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllEdgeHandles(slot(), vertexConnId, edgeType, predicate, kindOrdinals, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getAllEdges(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, long[] chunkIds, int[] indexes) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getAllEdges(slot(), vertexConnId, edgeType, predicate, kindOrdinals, chunkIds, indexes);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    public long[] getAllNeighborHandles(long vertexConnId, long vertexType, String predicate, int[] kindOrdinals) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllNeighborHandles(slot(), vertexConnId, vertexType, predicate, kindOrdinals);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    public Object[] getAllNeighbors(long vertexConnId, long vertexType, String predicate, int[] kindOrdinals, long[] neighborIds) {
        try {
            lock();
            Object[] neighbors = jInfiniteGraph_getAllNeighbors(slot(), vertexConnId, vertexType, predicate, kindOrdinals, neighborIds);
            localErrorCheck();
            return neighbors;
        } finally {
            unlock();
        }
    }

    /**
     * The public name says NeighborHop, but this method calls the native getAllHopHandles.
     */
    public long[] getAllNeighborHopHandles(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, int[] indexes) {
        try {
            lock();
            long[] ids = jInfiniteGraph_getAllHopHandles(slot(), vertexConnId, edgeType, predicate, kindOrdinals, indexes);
            localErrorCheck();
            return ids;
        } finally {
            unlock();
        }
    }

    /**
     * connIds is passed as an extra array next to chunkIds and indexes, and goes to the native
     * getAllHops.
     */
    public Object[] getAllNeighborHops(long vertexConnId, long edgeType, String predicate, int[] kindOrdinals, long[] chunkIds, int[] indexes, long[] connIds) {
        try {
            lock();
            Object[] edges = jInfiniteGraph_getAllHops(slot(), vertexConnId, edgeType, predicate, kindOrdinals, chunkIds, indexes, connIds);
            localErrorCheck();
            return edges;
        } finally {
            unlock();
        }
    }

    /**
     * The three createEdgeIterator overloads return a long handle from native code. That handle is
     * the handlePtr argument taken by the getHandleItr methods and handleItrClose.
     */
    public long createEdgeIterator(long vertexConnId, long targetConnId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_createEdgeIteratorForTarget(slot(), vertexConnId, targetConnId));
        } finally {
            unlock();
        }
    }

    public long createEdgeIterator(long vertexConnId, long typeId, String predicate, int[] kindOrdinals) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_createEdgeIteratorForQualification(slot(), vertexConnId, typeId, predicate, kindOrdinals));
        } finally {
            unlock();
        }
    }

    public long createEdgeIterator(long vertexConnId) {
        try {
            lock();
            return checkedLong(jInfiniteGraph_createEdgeIterator(slot(), vertexConnId));
        } finally {
            unlock();
        }
    }

    /**
     * Native flexible-edge-chunk accessors. Every one takes slot and a chunkId, plus an index
     * where an element is read.
     */
    private static native int jFlexibleEdgeChunk_getSize(int slot, long chunkId);

    private static native Object jFlexibleEdgeChunk_getEdgeAt(int slot, long chunkId, int edgeIndex);

    private static native long jFlexibleEdgeChunk_getEdgeIdAt(int slot, long chunkId, int edgeIndex);

    private static native long jFlexibleEdgeChunk_getEdgeTypeAt(int slot, long chunkId, int edgeIndex);

    private static native Object jFlexibleEdgeChunk_getPeerAt(int slot, long chunkId, int peerIndex);

    private static native long jFlexibleEdgeChunk_getPeerIdAt(int slot, long chunkId, int peerIndex);

    private static native int jFlexibleEdgeChunk_getKindAt(int slot, long chunkId, int flagIndex);

    /**
     * The native weight is a short. getWeightAt widens it to int, and setWeightAt takes a short,
     * so values outside the short range cannot be passed in.
     */
    private static native short jFlexibleEdgeChunk_getWeightAt(int slot, long chunkId, int flagIndex);

    private static native void jFlexibleEdgeChunk_setWeightAt(int slot, long chunkId, int flagIndex, short weight);

    public int getChunkSize(long chunkId) {
        try {
            lock();
            return checkedInt(jFlexibleEdgeChunk_getSize(slot(), chunkId));
        } finally {
            unlock();
        }
    }

    public Object getEdgeAt(long chunkId, int edgeIndex) {
        try {
            lock();
            return checkedObject(jFlexibleEdgeChunk_getEdgeAt(slot(), chunkId, edgeIndex));
        } finally {
            unlock();
        }
    }

    public long getEdgeIdAt(long chunkId, int edgeIndex) {
        try {
            lock();
            return checkedLong(jFlexibleEdgeChunk_getEdgeIdAt(slot(), chunkId, edgeIndex));
        } finally {
            unlock();
        }
    }

    public Object getPeerAt(long chunkId, int peerIndex) {
        try {
            lock();
            return checkedObject(jFlexibleEdgeChunk_getPeerAt(slot(), chunkId, peerIndex));
        } finally {
            unlock();
        }
    }

    public long getPeerIdAt(long chunkId, int peerIndex) {
        try {
            lock();
            return checkedLong(jFlexibleEdgeChunk_getPeerIdAt(slot(), chunkId, peerIndex));
        } finally {
            unlock();
        }
    }

    public long getEdgeTypeAt(long chunkId, int edgeIndex) {
        try {
            lock();
            return checkedLong(jFlexibleEdgeChunk_getEdgeTypeAt(slot(), chunkId, edgeIndex));
        } finally {
            unlock();
        }
    }

    public int getKindAt(long chunkId, int flagIndex) {
        try {
            lock();
            return checkedInt(jFlexibleEdgeChunk_getKindAt(slot(), chunkId, flagIndex));
        } finally {
            unlock();
        }
    }

    /**
     * The short from native code is widened to int before checkedInt sees it.
     */
    public int getWeightAt(long chunkId, int flagIndex) {
        try {
            lock();
            return checkedInt(jFlexibleEdgeChunk_getWeightAt(slot(), chunkId, flagIndex));
        } finally {
            unlock();
        }
    }

    /**
     * A void native call has no result to wrap, so the error check is a separate step after it.
     */
    public void setWeightAt(long chunkId, int flagIndex, short weight) {
        try {
            lock();
            jFlexibleEdgeChunk_setWeightAt(slot(), chunkId, flagIndex, weight);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Native edge-iterator calls. Each one works on the handlePtr returned by createEdgeIterator.
     */
    private static native long jEdgeIterator_nextEdgeIndex(int slot, long handlePtr, int[] edgeIndex);

    private static native Object jEdgeIterator_nextEdge(int slot, long handlePtr, long[] source, int[] edgeIndex);

    private static native long jEdgeIterator_nextVertexIndex(int slot, long handlePtr, boolean byEdge);

    private static native Object jEdgeIterator_nextVertex(int slot, long handlePtr, boolean byEdge, long[] returnId);

    private static native long jEdgeIterator_nextVertexIndexByEdge(int slot, long handlePtr);

    private static native Object jEdgeIterator_nextVertexByEdge(int slot, long handlePtr, long[] returnId);

    private static native long[] jEdgeIterator_nextHopIndex(int slot, long handlePtr, int[] edgeIndex);

    private static native Object[] jEdgeIterator_nextHop(int slot, long handlePtr, long[] source, int[] edgeIndex, long[] connId);

    private static native void jEdgeIterator_close(int slot, long handlePtr);

    public long getHandleItrNextEdgeIndex(long handlePtr, int[] edgeIndex) {
        try {
            lock();
            return checkedLong(jEdgeIterator_nextEdgeIndex(slot(), handlePtr, edgeIndex));
        } finally {
            unlock();
        }
    }

    public Object getHandleItrNextEdge(long handlePtr, long[] source, int[] edgeIndex) {
        try {
            lock();
            return checkedObject(jEdgeIterator_nextEdge(slot(), handlePtr, source, edgeIndex));
        } finally {
            unlock();
        }
    }

    public long getHandleItrNextVertexIndex(long handlePtr, boolean byEdge) {
        try {
            lock();
            return checkedLong(jEdgeIterator_nextVertexIndex(slot(), handlePtr, byEdge));
        } finally {
            unlock();
        }
    }

    public Object getHandleItrNextVertex(long handlePtr, boolean byEdge, long[] returnId) {
        try {
            lock();
            return checkedObject(jEdgeIterator_nextVertex(slot(), handlePtr, byEdge, returnId));
        } finally {
            unlock();
        }
    }

    public long getHandleItrNextVertexIndexByEdge(long handlePtr) {
        try {
            lock();
            return checkedLong(jEdgeIterator_nextVertexIndexByEdge(slot(), handlePtr));
        } finally {
            unlock();
        }
    }

    public Object getHandleItrNextVertexByEdge(long handlePtr, long[] returnId) {
        try {
            lock();
            return checkedObject(jEdgeIterator_nextVertexByEdge(slot(), handlePtr, returnId));
        } finally {
            unlock();
        }
    }

    public long[] getHandleItrNextHopIndex(long handlePtr, int[] edgeIndex) {
        try {
            lock();
            long[] targetIds = jEdgeIterator_nextHopIndex(slot(), handlePtr, edgeIndex);
            localErrorCheck();
            return targetIds;
        } finally {
            unlock();
        }
    }

    public Object[] getHandleItrNextHop(long handlePtr, long[] source, int[] edgeIndex, long[] connId) {
        try {
            lock();
            Object[] targets = jEdgeIterator_nextHop(slot(), handlePtr, source, edgeIndex, connId);
            localErrorCheck();
            return targets;
        } finally {
            unlock();
        }
    }

    /**
     * handleItrClose passes the handle to the native close. Any later use of the same handlePtr
     * depends on what the native side does after close.
     */
    public void handleItrClose(long handlePtr) {
        try {
            lock();
            jEdgeIterator_close(slot(), handlePtr);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private static native String jPipelineManager_getHostnameForDatabaseId(int slot, int databaseId);

    private static native void jPipelineManager_deleteTasks(int slot, long[] taskIds);

    public String getHostnameForDatabaseId(int databaseId) {
        try {
            lock();
            return checkedString(jPipelineManager_getHostnameForDatabaseId(slot(), databaseId));
        } finally {
            unlock();
        }
    }

    public void deleteTasks(long[] taskIds) {
        try {
            lock();
            jPipelineManager_deleteTasks(slot(), taskIds);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Native query calls. The long values named ptrAsLong are native handles carried as Java
     * longs.
     */
    private static native long jQuery_createQueryObject(int slot, long typeNumber, String predicate);

    private static native void jQuery_getContainers(int slot, long ptrAsLong, long resultHandlerPtrAsLong, boolean skipEmpty, int maxPreferenceRank);

    private static native void jQuery_execute(int slot, long ptrAsLong, long resultHandlerPtrAsLong, int maxPreferenceRank);

    /**
     * This method takes an ooId object directly instead of a long, unlike the other query handles.
     */
    private static native void jQuery_executeWithinContainer(int slot, long ptrAsLong, ooId containerId, long resultHandlerPtrAsLong);

    private static native int jQuery_getCount(int slot, long ptrAsLong, int maxPreferenceCount);

    private static native void jQuery_cleanup(int slot, long ptrAsLong);

    /**
     * The variable setters are instance native methods, while the other natives here are static.
     */
    private native void jQuery_setBoolVarValue(int slot, long ptrAsLong, String variableName, boolean value);

    private native void jQuery_setIntVarValue(int slot, long ptrAsLong, String variableName, long value);

    private native void jQuery_setUIntVarValue(int slot, long ptrAsLong, String variableName, long value);

    private native void jQuery_setFloat64VarValue(int slot, long ptrAsLong, String variableName, float value);

    private native void jQuery_setStringVarValue(int slot, long ptrAsLong, String variableName, String value);

    private native void jQuery_setDateVarValue(int slot, long ptrAsLong, String variableName, int year, int month, int day);

    private native void jQuery_setTimeVarValue(int slot, long ptrAsLong, String variableName, int hours, int minutes, int seconds, int millisecs);

    private native void jQuery_setDateTimeVarValue(int slot, long ptrAsLong, String variableName, int year, int month, int day, int hours, int minutes, int seconds, int millisecs);

    private native void jQuery_setIntervalVarValue(int slot, long ptrAsLong, String variableName, long millisecs);

    private native void jQuery_setRefVarValue(int slot, long ptrAsLong, String variableName, long oid);

    private native long jQueryResultHandler(int slot, QueryResultHandler resultHandler);

    private native void jQueryResultHandler_close(int slot, long ptrAsLong);

    private static native long jMultipleQuery_createMultipleQueryObject(int slot);

    private static native void jMultipleQuery_addQuery(int slot, long multipleQueryPtrAsLong, long queryPtrAsLong);

    private static native void jMultipleQuery_addQuery(int slot, long multipleQueryPtrAsLong, long queryPtrAsLong, String name);

    private static native void jMultipleQuery_execute(int slot, long multipleQueryPtrAsLong, long handlerPtrAsLong, boolean singleResultPerQuery, int maxPreferenceRank);

    private static native void jMultipleQuery_clear(int slot, long multipleQueryPtrAsLong);

    private static native void jMultipleQuery_cleanup(int slot, long multipleQueryPtrAsLong);

    /**
     * The returned long is the ptrAsLong argument used by the query_ methods below.
     */
    long query_createQueryObject(long typeNumber, String predicate) {
        try {
            lock();
            return checkedLong(jQuery_createQueryObject(slot(), typeNumber, predicate));
        } finally {
            unlock();
        }
    }

    void query_execute(long ptrAsLong, long resultHandlerPtrAsLong, int maxPreferenceRank) {
        try {
            lock();
            jQuery_execute(slot(), ptrAsLong, resultHandlerPtrAsLong, maxPreferenceRank);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void query_getContainers(long ptrAsLong, long resultHandlerPtrAsLong, boolean skipEmpty, int maxPreferenceRank) {
        try {
            lock();
            jQuery_getContainers(slot(), ptrAsLong, resultHandlerPtrAsLong, skipEmpty, maxPreferenceRank);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void query_executeWithinContainer(long ptrAsLong, ooId containerId, long resultHandlerPtrAsLong) {
        try {
            lock();
            jQuery_executeWithinContainer(slot(), ptrAsLong, containerId, resultHandlerPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    int query_getCount(long ptrAsLong, int maxPreferenceCount) {
        try {
            lock();
            return checkedInt(jQuery_getCount(slot(), ptrAsLong, maxPreferenceCount));
        } finally {
            unlock();
        }
    }

    void query_cleanup(long ptrAsLong) {
        try {
            lock();
            jQuery_cleanup(slot(), ptrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Unlike the other mutating calls here, this setter and the ones after it do not call
     * localErrorCheck() after the native call.
     */
    public void query_setBoolVarValue(long ptrAsLong, String variableName, boolean value) {
        try {
            lock();
            jQuery_setBoolVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setIntVarValue(long ptrAsLong, String variableName, long value) {
        try {
            lock();
            jQuery_setIntVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setUIntVarValue(long ptrAsLong, String variableName, long value) {
        try {
            lock();
            jQuery_setUIntVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setFloat64VarValue(long ptrAsLong, String variableName, float value) {
        try {
            lock();
            jQuery_setFloat64VarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setStringVarValue(long ptrAsLong, String variableName, String value) {
        try {
            lock();
            jQuery_setStringVarValue(slot(), ptrAsLong, variableName, value);
        } finally {
            unlock();
        }
    }

    public void query_setDateVarValue(long ptrAsLong, String variableName, int year, int month, int day) {
        try {
            lock();
            jQuery_setDateVarValue(slot(), ptrAsLong, variableName, year, month, day);
        } finally {
            unlock();
        }
    }

    public void query_setTimeVarValue(long ptrAsLong, String variableName, int hours, int minutes, int seconds, int millisecs) {
        try {
            lock();
            jQuery_setTimeVarValue(slot(), ptrAsLong, variableName, hours, minutes, seconds, millisecs);
        } finally {
            unlock();
        }
    }

    public void query_setDateTimeVarValue(long ptrAsLong, String variableName, int year, int month, int day, int hours, int minutes, int seconds, int millisecs) {
        try {
            lock();
            jQuery_setDateTimeVarValue(slot(), ptrAsLong, variableName, year, month, day, hours, minutes, seconds, millisecs);
        } finally {
            unlock();
        }
    }

    public void query_setIntervalVarValue(long ptrAsLong, String variableName, long millisecs) {
        try {
            lock();
            jQuery_setIntervalVarValue(slot(), ptrAsLong, variableName, millisecs);
        } finally {
            unlock();
        }
    }

    public void query_setRefVarValue(long ptrAsLong, String variableName, long oid) {
        try {
            lock();
            jQuery_setRefVarValue(slot(), ptrAsLong, variableName, oid);
        } finally {
            unlock();
        }
    }

    /**
     * Wraps a QueryResultHandler in a native handle. The resulting long is what the execute and
     * getContainers calls take as resultHandlerPtrAsLong.
     */
    long queryResultHandler(QueryResultHandler resultHandler) {
        try {
            lock();
            return checkedLong(jQueryResultHandler(slot(), resultHandler));
        } finally {
            unlock();
        }
    }

    void queryResultHandler_close(long ptrAsLong) {
        try {
            lock();
            jQueryResultHandler_close(slot(), ptrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    long multipleQuery_createMultipleQueryObject() {
        try {
            lock();
            return checkedLong(jMultipleQuery_createMultipleQueryObject(slot()));
        } finally {
            unlock();
        }
    }

    void multipleQuery_addQuery(long multipleQueryPtrAsLong, long queryPtrAsLong) {
        try {
            lock();
            jMultipleQuery_addQuery(slot(), multipleQueryPtrAsLong, queryPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void multipleQuery_addQuery(long multipleQueryPtrAsLong, long queryPtrAsLong, String name) {
        try {
            lock();
            jMultipleQuery_addQuery(slot(), multipleQueryPtrAsLong, queryPtrAsLong, name);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * handler.getPtrAsLong() is called inside the try, so a null handler throws
     * NullPointerException before the native call, and unlock() still runs.
     */
    void multipleQuery_execute(long multipleQueryPtrAsLong, QueryResultHandler handler, boolean singleResultPerQuery, int maxPreferenceRank) {
        try {
            lock();
            jMultipleQuery_execute(slot(), multipleQueryPtrAsLong, handler.getPtrAsLong(), singleResultPerQuery, maxPreferenceRank);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * clear and cleanup are separate native calls that both take the handle from
     * multipleQuery_createMultipleQueryObject.
     */
    void multipleQuery_clear(long multipleQueryPtrAsLong) {
        try {
            lock();
            jMultipleQuery_clear(slot(), multipleQueryPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    void multipleQuery_cleanup(long multipleQueryPtrAsLong) {
        try {
            lock();
            jMultipleQuery_cleanup(slot(), multipleQueryPtrAsLong);
            localErrorCheck();
        } finally {
            unlock();
        }
    }
}
