package com.dorvevik.ra.navigation;

import com.dorvevik.ra.PathQualifier;

/**
 * Interface for a Navigator object
 */
public interface Navigator {

    /**
     * Start the navigation
     */
    void start();

    /**
     * Stop the navigation
     */
    void stop();

    /**
     * Gets the guide used by this Navigator
     * @return the guide used by this Navigator
     */
    Guide getGuide();
    
    /**
     * Gets the PathQualifier used by this Navigator
     * @return the PathQualifier used by this Navigator
     */
    PathQualifier     getPathQualifier();
    /**
     * Gets the ResultQualifier used by this Navigator
     * @return the ResultQualifier used by this Navigator
     */
    PathQualifier     getResultQualifier();
    /**
     * Gets the NavigationResultHandler used by this Navigator
     * @return the NavigationResultHandler used by this Navigator
     */
    NavigationResultHandler getResultHandler();

}
