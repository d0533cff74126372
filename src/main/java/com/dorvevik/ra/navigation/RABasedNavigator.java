/*
 * Navigator that checks its inputs, turns the view, qualifiers, result handler and policies into
 * ids, and passes them to Access to create a NavigatorPersistor. The origin's oid and a strategy
 * code go to Access as well. The Java objects are also kept in fields, so the getters return them
 * without asking the persistor, while start, stop, close and the closed checks delegate to it.
 * Origin, view and result handler are required; the qualifiers, policies and guide may be null.
 */
package com.dorvevik.ra.navigation;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.RANavigationException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.NavigatorPersistor;
import com.dorvevik.pm.ooId;
import com.dorvevik.query.ObjectQualifier;
import com.dorvevik.ra.GraphView;
import com.dorvevik.ra.PathQualifier;
import com.dorvevik.ra.navigation.policies.NavigationPolicy;

import java.util.List;

public class RABasedNavigator implements Navigator {

    // Member(s)
    //
    private transient NavigatorPersistor persistor;

    /**
     * Stays null when no guide is passed, even though the persistor then gets the depth-first
     * code.
     */
    Guide mGuide; 
    GraphView mView;
    PathQualifier mResultQualifier;
    NavigationResultHandler mResultHandler;
    List<NavigationPolicy> mPolicyList;
    PathQualifier mPathQualifier;

    // Constructor(s)
    //
    public RABasedNavigator(Persistent origin, GraphView view, PathQualifier resultQualifier,
            NavigationResultHandler resultHandler, List<NavigationPolicy> policyList,
            PathQualifier pathQualifier, Guide guide,
            ObjectQualifier vertexQualifiers[], ObjectQualifier[] edgeQualifiers) throws RANavigationException {

        // An origin without a persistor is rejected as well, since its oid is needed for the
        // persistor below.
        if (origin == null || origin.getPersistor() == null)
            throw (new RANavigationException("Can not construct RA navigator: origin can not be null "));

        long viewId = 0;
        if (view != null)
            viewId = view.getId();
        else
            throw (new RANavigationException("Can not construct RA navigator: view can not be null "));

        long resultQualifierId = 0;
        // Optional: a null qualifier, or one with no persistor, is sent as id 0.
        if (resultQualifier != null && resultQualifier.persistor() != null)
            resultQualifierId = resultQualifier.getId();

        if (resultHandler == null)
            throw (new RANavigationException("Can not construct RA navigator: result handler can not be null "));

        long pathQualifierId = 0;
        // Same rule as the result qualifier: absent means id 0.
        if (pathQualifier != null && pathQualifier.persistor() != null)
            pathQualifierId = pathQualifier.getId();

        // The default strategy code is 1 (DEPTH_FIRST); passing SIMPLE_BREADTH_FIRST makes it 0.
        int guideIntValue = Guide.Strategy.DEPTH_FIRST.getIntValue();
        if (guide != null) {
            mGuide = guide;
            guideIntValue = guide.getHopOrder().getIntValue();
        }

        // All fields are set before the persistor is created, and this object is handed to the
        // factory as its last argument.
        this.mView = view;
        this.mResultQualifier = resultQualifier;
        this.mResultHandler = resultHandler;
        this.mPathQualifier = pathQualifier;
        this.mPolicyList = policyList;

        persistor = Access.new_NavigatorPersistor((ooId) origin.getPersistor().getOid(), viewId,
                resultQualifierId, resultHandler.getId(), getPolicyIdArray(policyList),
                pathQualifierId, guideIntValue, getQualifierIdArray(vertexQualifiers), getQualifierIdArray(edgeQualifiers), this);

    }

    /**
     * A null array gives an empty one, and a null entry leaves 0 in its slot, so {q, null} becomes
     * {q's id, 0}.
     */
    private long[] getQualifierIdArray(ObjectQualifier[] qualifiers) {
        int size = 0;
        if (qualifiers != null)
            size = qualifiers.length;

        long[] qualifierIdArray = new long[size];
        for (int i = 0; i < size; i++) {
            if (qualifiers[i] != null)
                qualifierIdArray[i] = qualifiers[i].getId();
        }
        return qualifierIdArray;
    }

    private long[] getPolicyIdArray(List<NavigationPolicy> policyList) {
        int size = 0;
        // A null list gives an empty array.
        if (policyList != null)
            size = policyList.size();

        long[] policyIdList = new long[size];
        for (int i = 0; i < size; i++) {
            policyIdList[i] = policyList.get(i).getId();
        }
        return policyIdList;
    }

    // Accessor(s)
    //
    public synchronized NavigatorPersistor persistor() {
        // Same guard as in GraphView: no persistent operation goes ahead without a handle.
        if (persistor == null)
            throw new ObjyRuntimeException("Attempted persistent operation on transient object");
        return persistor;
    }

    long getId() {
        return persistor().getId();
    }

    public void start() {
        persistor().start();
    }

    public void stop() {
        persistor().stop();
    }

    public PathQualifier getPathQualifier() {
        return this.mPathQualifier;
    }

    public PathQualifier getResultQualifier() {
        return this.mResultQualifier;
    }

    public NavigationResultHandler getResultHandler() {
        return this.mResultHandler;
    }

    public List<NavigationPolicy> getPolicyList() {
        return this.mPolicyList;
    }

    /**
     * Returns the guide exactly as passed in, so this is null when the navigator defaulted to
     * depth-first.
     */
    public Guide getGuide() {
        return this.mGuide;
    }

    public void close() {
        persistor().close();
    }

    public boolean isClosed() {
        return persistor().isClosed();
    }

    public void throwIfClosed() {
        persistor().throwIfClosed();
    }

}
