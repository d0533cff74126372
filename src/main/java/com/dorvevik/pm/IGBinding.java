package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooObj;

/**
 * Binding class to talk to the Kernel implementation of the PMG
 *
 */
public class IGBinding {
    /**
     * Taken from the session's persistor in the constructor and never reassigned; every call below
     * goes through its connection.
     */
    private SessionPersistor mSessionPersistor;
    /**
     * Only stored and reported by this class; no call here reads it.
     */
    private boolean mOpenObjects = false;

    /**
     * Constructor.
     * 
     * @param session is the initialized session
     */
    public IGBinding(Session session) {
        // The cast fails with a ClassCastException if the session's persistor is not a
        // SessionPersistor.
        mSessionPersistor = (SessionPersistor) session.persistor();
    }

    /**
     * Suggest to PMG to open/ hold open objects.
     * 
     * @param openObjectsFlag set to true when PMG should open objects locally to optimize delete and/or access of properties etc.
     */
    public void setOpenObjects(boolean openObjectsFlag) {
        mOpenObjects = openObjectsFlag;
    }

    /**
     * Check if PMG is holding open objects.
     * 
     * @return true if PMG is holding open objects, false otherwise.
     */
    public boolean canOpenObjects() {
        return mOpenObjects;
    }

    /**
     * Initialize a vertex connector such that it can be used in graph operations.
     * 
     * @param vertexConnId from getVertexId or getVertex.
     * @param vertexType the vertex's type.
     * @param preCreateEdgeChunk true to hint the need for edge chunk to be preloaded.
     * @param storageOrdinal the vertex hint.
     */
    public void initializeVertexConnector(long vertexConnId, long vertexType, boolean preCreateEdgeChunk, int storageOrdinal) {
        // Every kernel call below follows the same pattern: on an ObjyRuntimeException the
        // kernel's error state is cleared before the same exception is rethrown, so a later call
        // on this connection does not see stale errors.
        try {
            mSessionPersistor.connection().initializeVertexConnector(vertexConnId, vertexType, preCreateEdgeChunk, storageOrdinal);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get a Vertex given a vertex connector handle.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex handle of vertex.
     * @return reference from C++ of vertex.
     */
    public Object getVertex(long vertexConnId) {
        try {
            return mSessionPersistor.connection().getVertex(vertexConnId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get ID of a Vertex given an vertex connector handle.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex handle of vertex.
     * @return long if of vertex.
     */
    public long getVertexId(long vertexConnId) {
        try {
            return mSessionPersistor.connection().getVertexId(vertexConnId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the vertex connector for given vertex.
     * 
     * @param vertexId given vertex ID
     * @return connector for given vertex ID
     */
    public long getConnectorId(long vertexId) {
        try {
            return mSessionPersistor.connection().getConnectorId(vertexId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the type of a Vertex given a vertex connector handle.
     * 
     * @param vertexConnId from getVertexId or getVertex.
     * @return type id if vertex.
     */
    public int getVertexType(long vertexConnId) {
        try {
            return mSessionPersistor.connection().getVertexType(vertexConnId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Lock edge arrays for a pair of vertices be locking the array ptr.
     * 
     * @param originConnId is the first vertex.
     * @param targetConnId is the second vertex.
     */
    public void lockEdgeArrays(long originConnId, long targetConnId) {
        try {
            mSessionPersistor.connection().lockEdgeArrays(originConnId, targetConnId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Connect an edge from a vertex.
     * 
     * @param originConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeConnId from getVertexId or getVertex.
     * @param weight is the weight of the edge.
     * @param kindOrdinal is the kind of the edge.
     * @param storageOrdinal is the hint for the edge.
     */
    public void connectEdge(long originConnId, long targetConnId, long edgeConnId, short weight, int kindOrdinal, int storageOrdinal) {
        try {
            mSessionPersistor.connection().connectEdge(originConnId, targetConnId, edgeConnId, weight, kindOrdinal, storageOrdinal);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Connect an edge to a vertex.
     * 
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param peerConnId from getVertexId or getVertex.
     * @param edgeConnId refers to the chunk containing peerIndexPair.
     * @param edgeType is the mapped EdgeReference class. pass 0 for no preference.
     * @param weight is the weight of the edge.
     * @param kindOrdinal is the kind of the edge.
     * @param storageOrdinal is the hint for the edge.
     */
    public void connectEdgeEndpoint(long targetConnId, long peerConnId, long edgeConnId, long edgeType, 
                                    short weight, int kindOrdinal, int storageOrdinal) {
        // Besides the usual error clearing, this call may delete an orphaned edge before the
        // exception is rethrown.
        try {
            mSessionPersistor.connection().connectEdgeEndpoint(targetConnId, peerConnId, edgeConnId, 
                                                               edgeType, weight, kindOrdinal, storageOrdinal);
        } catch (ObjyRuntimeException oe) {
            // Matches on the exact message text, so a change to that text in the kernel stops the
            // cleanup below from running. A null message would throw a NullPointerException here
            // and replace the original exception.
            if (oe.getMessage().equals("Unable to open edge endpoints.")) {
                removeEdgeIfDeleted(edgeConnId, edgeType, targetConnId, peerConnId);
            }
            // Runs after the cleanup attempt, so errors raised while deleting the edge are also
            // cleared before the original exception is rethrown.
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Deletes the edge object only when one of its endpoints can no longer be found, so an edge
     * that fails to open while both ends exist is left in place.
     */
    private void removeEdgeIfDeleted(long edgeId, long edgeType, long originId, long targetId) {
        ooFDObj fd = mSessionPersistor.getFD();
        // canFindObject treats only ObjectNotFoundException as missing, so other lookup failures
        // count as the endpoint being present.
        if (!canFindObject(fd, originId) || !canFindObject(fd, targetId)) {
          try {
            ooObj edgeObj = (ooObj) fd.objectFrom(edgeId, edgeType, 11);
            // An edge that is already gone is ignored below. Other exceptions from the lookup or
            // the delete propagate out of the catch block in connectEdgeEndpoint, in place of the
            // original exception.
            edgeObj.delete();
          } catch(ObjectNotFoundException e) {
            // the edge is already gone
          }
        }
    }

    /**
     * Remove an edge.
     *
     * @param edgeId the id of the edge that needs to be unwired and removed
     */
    public void removeEdge(long edgeId) {
        try {
            // The kernel returns the ids of the objects it removed, and those ids are then dropped
            // from the session. If the kernel call throws, the session is left untouched.
            long[] ids = mSessionPersistor.connection().removeEdge(edgeId);
            mSessionPersistor.removeObjectsAfterDelete(ids);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the current count of edges for the given vertex handle.
     * 
     * @param vertexId of the vertex.
     * @return the number of wired edges for this vertex.
     */
    public int getEdgeCount(long vertexId) {
        try {
            return mSessionPersistor.connection().getEdgeCount(vertexId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Find the index for an edge, given a vertex handle for the vertex at the origin of the edge.
     * 
     * @param vertexHndle is the vertex handle.
     * @param edgeHandle is the handle of the edge.
     * @param index must be 1 element array. Returned index filled in element 0 if edge handle found. Undefined otherwise.
     * @return 0 IF by value peerIndexPair.index preceeds the index for edgeId, else 1 IF by value peerIndexPair.index follows the index for edgeId, else -1 IF no index corresponding to edgeId was found
     * 
     */
    public long findEdgeHandle(long vertexHndle, long edgeHandle, int[] index) {
        // index must have at least one element. The return value is a code (0 precedes, 1 follows,
        // -1 not found), not a handle.
        try {
            return mSessionPersistor.connection().findEdgeIndex(vertexHndle, edgeHandle, index);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Finds the index for an edge, given a vertex handle for the vertex at the termination of the edge.
     * 
     * @param vertexHndle from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeHandle from getVertex.
     * @param indexes must be 1 element array. Returned index filled in element 0.
     * @return 0 IF by value peerIndexPair.index preceeds the index for edgeId, else 1 IF by value peerIndexPair.index follows the index for edgeId, else -1 IF no index corresponding to edgeId was found too.
     * 
     */
    public long findPeerEdgeHandle(long vertexHndle, long edgeHandle, int[] indexes) {
        try {
            return mSessionPersistor.connection().findPeerEdge(vertexHndle, edgeHandle, indexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Remove the vertex with the given ID.
     * @param vertexId is the vertex id
     */
    public void removeVertex(long vertexId) {
        try {
            // Same order as removeEdge: the kernel removes the vertex first, then the session
            // discards the returned ids.
            long[] ids = mSessionPersistor.connection().removeVertex(vertexId);
            mSessionPersistor.removeObjectsAfterDelete(ids);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }
    
    /**
     * Check that two vertices are connected.
     * 
     * @param vertexConnId from getVertexId or getVertex.
     * @param targetConnId from getVertexId or getVertex.
     * @return true if connected.
     */
    public boolean isNeighbor( long vertexConnId, long targetConnId  ) {
        try {
            return mSessionPersistor.connection().isNeighbor( vertexConnId, targetConnId );
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }    

    /**
     * Get the Edge Reference from vertex to neighbor vertex.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param indexes must be 1 element array. Index filled in element 0.
     * @return handle of EdgeReference.
     */
    public long getEdgeHandleToNeighbor(long vertexConnId, long targetConnId, int[] indexes) {
        try {
            return mSessionPersistor.connection().getEdgeHandleToNeighbor(vertexConnId, targetConnId, indexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the Edge Reference from vertex to neighbor vertex returning a virtual object of proper subclass of EdgeReference.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param chunkId must be 1 element array. Filled in with chunk ref with given utype.
     * @param indexes must be 1 element array. Index filled in element 0.
     * @return virtual object.
     */
    public Object getEdgeToNeighbor(long vertexConnId, long targetConnId, long[] chunkId, int[] indexes) {
        try {
            return mSessionPersistor.connection().getEdgeToNeighbor(vertexConnId, targetConnId, chunkId, indexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the Edge Reference from vertex to neighbor.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param typeId must be 0 for no filter or non 0 for specific type.
     * @param predicate must be null for none or a valid predicate string.
     * @return the handle of the edge.
     */
    public long getQualifiedEdgeToNeighbor(long vertexConnId, long targetConnId, long typeId, String predicate) {
        try {
            return mSessionPersistor.connection().getQualifiedEdgeToNeighbor(vertexConnId, targetConnId, typeId, predicate);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the Edge Reference(s) from vertex to neighbors.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnIds from initializeVertexConnector, getVertexId, or getVertex.
     * @param indexes Must be array of length targetConnIds.length. Elements filled with edge indices.
     * @return array of edge handles.
     */
    public long[] getEdgeHandleToNeighbors(long vertexId, long[] targetConnIds, int[] indexes) {
        // indexes must be as long as targetConnIds; the kernel fills one entry per target.
        try {
            return mSessionPersistor.connection().getEdgeHandleToNeighbors(vertexId, targetConnIds, indexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the Edge Reference(s) from vertex to neighbors.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnIds from initializeVertexConnector, getVertexId, or getVertex.
     * @param chunkIds Must be array of length targetConnIds.length. Elements filled with chunk ref with given utypes.
     * @param indexes Must be array of length targetConnIds.length. Elements filled with edge indices.
     * @return array of edge virtual object of proper subclass.
     */
    public Object[] getEdgeToNeighbors(long vertexId, long[] targetConnIds, long[] chunkIds, int[] indexes) {
        // chunkIds and indexes must both be as long as targetConnIds.
        try {
            return mSessionPersistor.connection().getEdgeToNeighbors(vertexId, targetConnIds, chunkIds, indexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all qualified edge handles from a given vertex to the supplied vertices which match supplied edge criteria.
     *
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnIds is the array of vertex ids.
     * @param types are the array of edge types corresponding to targetConnIds.
     * @param predicates are the array of edge predicates corresponding to targetConnIds.
     * @return array of qualified edge handles.
     */
    public long[] getQualifiedEdgeToNeighbors(long vertexConnId, long[] targetConnIds, long[] types, String[] predicates) {
        try {
            return mSessionPersistor.connection().getQualifiedEdgeToNeighbors(vertexConnId, targetConnIds, types, predicates);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all handles to edges that connect source to target where the edge criteria matches search criteria.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId the edge type.
     * @param edgePredicate the predicate for the edge.
     * @param kindOrdinals the kind or -1 for all.
     * @param edgeIndexes the array of edge indexes corresponding to targetId
     * @return array of edge handles.
     */
    public long[] getAllEdgeHandlesToNeighbor(long vertexConnId, long targetConnId, long edgeTypeId, String edgePredicate,
                                              int[] kindOrdinals, int[] edgeIndexes) {
        try {
            return mSessionPersistor.connection().getAllEdgeHandlesToNeighbor(vertexConnId, targetConnId, edgeTypeId,
                                                                              edgePredicate, kindOrdinals, edgeIndexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all edges that connect vertext to neighbor where the edge criteria matches search criteria.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId the edge type.
     * @param edgePredicate the predicate for the edge.
     * @param kindOrdinals the kind or -1 for all.
     * @param chunkIds the array of chunks
     * @param edgeIndexes the array of edge indexes corresponding to targetConnIds
     * @return array of edges (as virtual objects).
     */
    public Object[] getAllEdgesToNeighbor(long vertexConnId, long targetConnId, long edgeTypeId, String edgePredicate,
                                          int[] kindOrdinals, long[] chunkIds, int[] edgeIndexes) {
        try {
            return mSessionPersistor.connection().getAllEdgesToNeighbor(vertexConnId, targetConnId, edgeTypeId,
                                                                        edgePredicate, kindOrdinals, chunkIds, edgeIndexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all edge handles from the source where the edge criteria matches search criteria.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId is the edge type.
     * @param edgePredicate is the predicate.
     * @param kindOrdinals the kind or -1 for all.
     * @param edgeIndexes the is array must be the same length as kind ordinals and is filled with edge indexes;
     * @return array of all edge handles matching search criteria.
     */
    public long[] getAllEdgeHandles(long vertexId, long edgeTypeId, String edgePredicate, int[] kindOrdinals, int[] edgeIndexes) {
        try {
            return mSessionPersistor.connection().getAllEdgeHandles(vertexId, edgeTypeId, edgePredicate, kindOrdinals, edgeIndexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all edges as virtual objects, from the source where the edge criteria matches search criteria.
     * 
     * @param vertexConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId is the edge type.
     * @param edgePredicate is the predicate.
     * @param kindOrdinals the kind or -1 for all.
     * @param chunkIds the is array must be the same length as kind ordinals and is filled with chunk refs.
     * @param edgeIndexes the is array must be the same length as kind ordinals and is filled with edge indexes
     * @return array of all edges as virtual objects matching search criteria.
     */
    public Object[] getAllEdges(long vertexConnId, long edgeTypeId, String edgePredicate, int[] kindOrdinals, long[] chunkIds, int[] edgeIndexes) {
        try {
            return mSessionPersistor.connection().getAllEdges(vertexConnId, edgeTypeId, edgePredicate, kindOrdinals, chunkIds, edgeIndexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all neighbor IDs where the edge criteria matches search criteria.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId is the edge type.
     * @param edgePredicate is the predicate.
     * @param kindOrdinals the kind or -1 for all.
     * @return array of neighbor ids matching search criteria meaning
     *         the vertices on the other end of edges.
     */
    public long[] getAllNeighborHandles(long vertexId, long edgeTypeId, String edgePredicate, int[] kindOrdinals) {
        try {
            return mSessionPersistor.connection().getAllNeighborHandles(vertexId, edgeTypeId, edgePredicate, kindOrdinals);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all neighbors where the edge criteria matches search criteria.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId is the edge type.
     * @param edgePredicate is the predicate.
     * @param kindOrdinals the kind or -1 for all.
     * @param neighborIds the neighborIds list filled with neighbor ids matching search criteria.
     * @return array of neighbors, also filled with ids as virtual objects matching search criteria.
     */
    public Object[] getAllNeighbors(long vertexId, long edgeTypeId, String edgePredicate, int[] kindOrdinals,
                                    long[] neighborIds) {
        try {
            return mSessionPersistor.connection().getAllNeighbors(vertexId, edgeTypeId, edgePredicate, kindOrdinals, neighborIds);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all neighbor handles connected to the given vertex and also connected to the supplied vertices where the edge criteria matches search criteria.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId is the edge type.
     * @param edgePredicate is the predicate.
     * @param kindOrdinals the kind or -1 for all.
     * @param edgeIndexes the edge indexes list filled by server.
     * @return array of edge handles matching search criteria.
     */
    public long[] getAllNeighborHopHandles(long vertexId, long edgeTypeId, String edgePredicate, int[] kindOrdinals,
                                           int[] edgeIndexes) {
        try {
            return mSessionPersistor.connection().getAllNeighborHopHandles(vertexId, edgeTypeId, edgePredicate, kindOrdinals, edgeIndexes);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get all edges as virtual objects connected to the given vertex and also connected to the supplied vertices where the edge criteria matches search criteria.
     * 
     * @param vertexId from initializeVertexConnector, getVertexId, or getVertex.
     * @param edgeTypeId is the edge type.
     * @param edgePredicate is the predicate.
     * @param kindOrdinals the kind or -1 for all.
     * @param chunkIds the array is filled with chunk refs filled by server.
     * @param edgeIndexes the array is filled with edge indexes filled by server.
     * @param edgeIds the edge ids list filled by server.
     * @return array of edge handles matching search criteria.
     */
    public Object[] getAllNeighborHops(long vertexId, long edgeTypeId, String edgePredicate, int[] kindOrdinals,
                                       long[] chunkIds, int[] edgeIndexes, long[] edgeIds) {
        try {
            return mSessionPersistor.connection().getAllNeighborHops(vertexId, edgeTypeId, edgePredicate, kindOrdinals,
                                                                     chunkIds, edgeIndexes, edgeIds);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get size of chunk.
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @return the number of elements in the chunk.
     */
    public int getChunkSize(long chunkId) {
        try {
            return mSessionPersistor.connection().getChunkSize(chunkId);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the edge at chunkId[index], wrapped in a virtual object of the appropriate class for this chunk.
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param edgeIndex is index into chunk for which we want the edge.
     * @return the edge wrapped in a virtual object.
     */
    public Object getEdgeAt(long chunkId, int edgeIndex) {
        try {
            return mSessionPersistor.connection().getEdgeAt(chunkId, edgeIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the edgeId at chunkId[index].
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param edgeIndex is the index into chunk for which we want the edge id.
     * @return the edge id.
     */
    public long getEdgeIdAt(long chunkId, int edgeIndex) {
        try {
            return mSessionPersistor.connection().getEdgeIdAt(chunkId, edgeIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the edge type at chunkId[index].
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param edgeIndex is the index into chunk for which we want the edge type.
     * @return the edge type.
     */
    public long getEdgeTypeAt(long chunkId, int edgeIndex) {
        try {
            return mSessionPersistor.connection().getEdgeTypeAt(chunkId, edgeIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the peer vertex at chunkId[index], wrapped in a ooObj virtual object.
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param peerIndex is the index into chunk for which we want the peer vertex.
     * @return the vertex wrapped in a virtual object.
     */
    public Object getPeerAt(long chunkId, int peerIndex) {
        try {
            return mSessionPersistor.connection().getPeerAt(chunkId, peerIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the peerId (edgeId) at chunkId[index].
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param peerIndex is the index into chunk for which we want the peer vertex id.
     * @return the vertex id.
     */
    public long getPeerIdAt(long chunkId, int peerIndex) {
        try {
            return mSessionPersistor.connection().getPeerIdAt(chunkId, peerIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the Edge kind at chunkId[index].
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param flagIndex is the index into chunk for which we want the link kind.
     * @return kind as ordinal.
     */
    public int getKindAt(long chunkId, int flagIndex) {
        try {
            return mSessionPersistor.connection().getKindAt(chunkId, flagIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Get the weight at chunkId[index].
     * 
     * @param chunkId is the chunk handle that we want to query.
     * @param flagIndex is the index into chunk for which we want the link weight.
     * @return weight of the link.
     */
    public int getWeightAt(long chunkId, int flagIndex) {
        try {
            return mSessionPersistor.connection().getWeightAt(chunkId, flagIndex);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Set the weight at chunkId[index].
     * 
     * @param chunkId is the chunk handle.
     * @param flagIndex is the index into chunk.
     * @param weight to be set.
     */
    public void setWeightAt(long chunkId, int flagIndex, short weight) {
        try {
            mSessionPersistor.connection().setWeightAt(chunkId, flagIndex, weight);
        } catch (ObjyRuntimeException oe) {
            clearKernelErrors();
            throw oe;
        }
    }

    /**
     * Create an edge iterator.
     * 
     * @param originConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @param targetConnId from initializeVertexConnector, getVertexId, or getVertex.
     * @return refernce from C++ of iterator or 0 if NULL handle.
     */
    public long createEdgeIterator(long originConnId, long targetConnId) {
        // The iterator methods from here on call the connection directly. They do not clear kernel
        // errors on failure, unlike the calls above.
        return mSessionPersistor.connection().createEdgeIterator(originConnId, targetConnId);
    }

    /**
     * Create an edge iterator.
     * 
     * @param originId from initializeVertexConnector, getVertexId, or getVertex.
     * @return reference from C++ of iterator or 0 if NULL handle.
     */
    public long createEdgeIterator(long originId) {
        return mSessionPersistor.connection().createEdgeIterator(originId);
    }

    /**
     * Create an edge iterator.
     * 
     * @param originId the origin vertex.
     * @param typeId is the edge type.
     * @param predicate is the predicate.
     * @param kindOrdinals the kind or -1 for all to filter on.
     * @return reference from C++ of iterator or 0 if NULL handle.
     */
    public long createEdgeIterator(long originId, long typeId, String predicate, int[] kindOrdinals) {
        // A kindOrdinals value of -1 selects all kinds, as with the edge queries above.
        return mSessionPersistor.connection().createEdgeIterator(originId, typeId, predicate, kindOrdinals);
    }

    /**
     * Retrieve the next vertex from the vertex iterator.
     * 
     * @param itHandle is the iterator to act on.
     * @param reverse set to true for TO to FROM else false.
     * @param nextVertexId the nextVertexId is filled with nextVertex - set to 0 if no longer a next.
     * @return array filled with vertex as virtual object - null if no longer a next.
     */
    public Object getHandleIterNextVertex(long itHandle, boolean reverse, long[] nextVertexId) {
        // End of iteration is signalled by a null return and nextVertexId[0] set to 0, not by an
        // exception.
        return mSessionPersistor.connection().getHandleItrNextVertex(itHandle, reverse, nextVertexId);
    }

    /**
     * Retrieve the next vertex handle from the vertex iterator.
     * 
     * @param itHandle is the iterator to act on.
     * @param reverse set to true for TO to FROM else false.
     * @return the next vertex handle - set to 0 if no longer a next.
     */
    public long getHandleIterNextVertexIndex(long itHandle, boolean reverse) {
        return mSessionPersistor.connection().getHandleItrNextVertexIndex(itHandle, reverse);
    }

    /**
     * Retrieve the next vertex along an edge.
     * 
     * @param itHandle is the iterator to act on.
     * @param nextVertexId the nextVertexId is filled with nextVertex - set to 0 if no longer a next.
     * @return array filled with vertex as virtual object.
     */
    public Object getHandleIterNextVertexByEdge(long itHandle, long[] nextVertexId) {
        return mSessionPersistor.connection().getHandleItrNextVertexByEdge(itHandle, nextVertexId);
    }

    /**
     * Retrieve the next vertex handle along an edge.
     * 
     * @param itHandle is the iterator to act on.
     * @return the next vertex handle.
     */
    public long getHandleIterNextVertexIndexByEdge(long itHandle) {
        return mSessionPersistor.connection().getHandleItrNextVertexIndexByEdge(itHandle);
    }

    /**
     * Retrieve the next edge from the edge iterator.
     * 
     * @param itHandle is the iterator to act on.
     * @param sourceConnId the sourceConnId is filled with sourceId - set to 0 if no longer a next.
     * @param indexes the indexes is filled with flag/edge index if item is ordered, else set to 0xFFFF.
     * @return array filled with edge as virtual object - null if no longer a next.
     */
    public Object getHandleIterNextEdge(long itHandle, long[] sourceConnId, int[] indexes) {
        // indexes[0] is 0xFFFF when the item is unordered, so callers must check for it before
        // using the value as an index.
        return mSessionPersistor.connection().getHandleItrNextEdge(itHandle, sourceConnId, indexes);
    }

    /**
     * Retrieve the next edge handle from the edge iterator.
     * 
     * @param itHandle is the iterator to act on.
     * @param indexes the indexes is filled with flag/edge index if item is ordered, else set to 0xFFFF.
     * @return the next edge handle - set to 0 if no longer a next.
     */
    public long getHandleIterNextEdge(long itHandle, int[] indexes) {
        return mSessionPersistor.connection().getHandleItrNextEdgeIndex(itHandle, indexes);
    }

    /**
     * Advance hop iterator to the next hop - a hop is a pair of EdgeReferences connected by a common vertex - first EdgeReference points at the common vertex (pointer - flag as FROMedge) -
     * and second EdgeReference is the EdgeReference pointed at from the common vertex (pointer + flag as TOedge). Return next hop information if any. The hop is represented by two ptr pairs,
     * second one is optional. First pair is origin vertex handle and its edge handle - this refers to the FROM edge. If the hop is of length 1 then the second edge flag/index will be
     * 0xFFFF i.e. NULL. If you are going from source vertex to target vertex then the hop represents
     * {source[index[0]], index[0],target[index[1]],index[1]}. If you are going from target vertex to source then the hop represents
     * {target[index[0]],index[0],source[index[1]],index[1]}.
     * 
     * @param itHandle is the iterator to act on.
     * @param indexes must have length 2, filled with flag/edge indexes.
     * @return handle of next hop.
     */
    public long[] getHandleIterNextHopIndex(long itHandle, int[] indexes) {
        // indexes must have length 2. A second index of 0xFFFF means the hop has only one edge.
        return mSessionPersistor.connection().getHandleItrNextHopIndex(itHandle, indexes);
    }

    /**
     * Advance hop iterator to the next hop - a hop is a pair of EdgeReferences connected by a common vertex - first EdgeReference points at the common vertex (pointer - flag as FROM) and second
     * EdgeReference is the EdgeReference pointed at from the common vertex (pointer + flag as TO). Return next hop information if any. The hop is represented by two pairs, second one is
     * optional. First pair is origin vertex and its edge - this refers to the FROM edge. If the hop is null, return 0 and sourceId[] is filled with 0 and indexes[] is filled with 0. If the hop
     * is of length 1 then the second edge flag/index will be 0xFFFF i.e. NULL. If you are going from source vertex to target vertex then the hop represents
     * {source[index[0]], index[0],target[index[1]],index[1]}. If you are going from target vertex to source then the hop represents
     * {target[index[0]],index[0],source[index[1]],index[1]} This first pair is returned and the sourceId is filled with origin source of first pair. All elements of index must be equal to index
     * of first pair on return.
     * 
     * @param itHandle is the iterator to act on.
     * @param sourceId is the array filled with the handle of first vertex of hop -> 0 if no next hop.
     * @param indexes must have length 2, filled with flag/edge indexes.
     * @param edgeId must have length 1, filled with edge id of first edge - used for indexing by clients.
     * @return array of handle the next hop (2 items) or null if no more hops.
     */
    public Object[] getHandleIterNextHop(long itHandle, long[] sourceId, int[] indexes, long[] edgeId) {
        // sourceId, indexes and edgeId are filled in place. A null return means there are no more
        // hops.
        return mSessionPersistor.connection().getHandleItrNextHop(itHandle, sourceId, indexes, edgeId);
    }

    /**
     * Dispose of a handle iterator.
     * 
     * @param itHandle is the iterator to dispose.
     */
    public void handleItrClose(long itHandle) {
        // Handles from createEdgeIterator must be passed here to release them; nothing in this
        // class closes them automatically.
        mSessionPersistor.connection().handleItrClose(itHandle);
    }

    /**
     * Gets a hostname given an id.
     * 
     * @param id is the identifier.
     * @return the node name given the ID.
     */
    public String getHostnameForDatabaseId(int id) {
        return mSessionPersistor.connection().getHostnameForDatabaseId(id);
    }

    /**
     * Delete tasks given their ids.
     * 
     * @param taskIds ids of tasks to be deleted.
     */
    public void deleteTasks(long[] taskIds) {
        // The tasks are deleted first, and the same ids are then dropped from the session. If the
        // first call throws, the session is left unchanged, and kernel errors are not cleared
        // here.
        mSessionPersistor.connection().deleteTasks(taskIds);
        mSessionPersistor.removeObjectsAfterDelete(taskIds);
    }
    
    /**
     * Package-private, so other classes in this package can also reset the kernel error state.
     */
    void clearKernelErrors() {
        mSessionPersistor.connection().clearKernelErrors();
    }
    
    
  // splits the packed 64-bit id into its four 16-bit parts
  private static ooId getPMOidFromLong(long id) {
      // Splits the long into four 16-bit fields from high to low. For example, 0x0004000300020001
      // gives database 4, container 3, page 2 and slot 1, and the fifth argument is always 0.
      return new ooId((int) (id >> 48) & 0x0ffff, (int) (id >> 32) & 0x0ffff, (int) (id >> 16) & 0x0ffff,
                        (int) id & 0x0ffff, 0L);
  }
    
    /**
     * Only ObjectNotFoundException yields false; any other exception still returns true.
     */
    private static boolean canFindObject(ooFDObj fd, long objectId) {
        try {
            fd.objectFrom(getPMOidFromLong(objectId));
        } catch (ObjectNotFoundException onfe) {
            return false;
        } catch (Exception e) {
            // other failures still count as found
        }

        return true;
    }  
}
