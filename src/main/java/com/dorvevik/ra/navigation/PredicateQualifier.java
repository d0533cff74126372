/*
 * Path qualifier built from a predicate string and a target type, given as an int or long type
 * number or as a class name. The target type and predicate are read back from the persistor.
 */
package com.dorvevik.ra.navigation;

import com.dorvevik.pm.Access;
import com.dorvevik.ra.PathQualifier;

public class PredicateQualifier extends PathQualifier {

    /**
     * The int and long overloads call separate Access factories; a literal 5 picks this one and 5L
     * the long one.
     */
    public PredicateQualifier(String predicate, int typeNumber){
    	this.persistor = Access.new_PredicateQualifierPersistor(predicate, typeNumber);
    }

    public PredicateQualifier(String predicate, String className){
    	this.persistor = Access.new_PredicateQualifierPersistor(predicate, className);
    }

    public PredicateQualifier(String predicate, long typeNumber){
    	this.persistor = Access.new_PredicateQualifierPersistor(predicate, typeNumber);
    }

    public int getTargetType() {
        return this.persistor().getPredicateTargetType();
    }

    public String getPredicate() {
        return this.persistor().getPredicate();
    }

    public String toString() {
        // For target type 7 and predicate "x > 1" this gives "Type [7] Predicate [x > 1]".
        return "Type [" + getTargetType() + "] Predicate [" + getPredicate() + "]";
    }
}
