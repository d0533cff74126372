package com.dorvevik.db.util;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;

import java.util.Comparator;

/**
 * <P>Given to collections as the definition of  order among instances installed. 
 */
public abstract class ooCompare extends ooObj implements Comparator {

    protected ooCompare(){
    }

    /** Returns the size of the array used in the setComparisonArrayFromObject() call.
      * If the value is > 0 the following method needs to be overridden:
      * setComparisonArrayFromObject(Object, int[])
      */
    public int comparisonArraySize() {
        return 0;
    }

    /** Store the field values to be used for comparison into the supplied int array.
      * The size of this array is always <code>comparisonArraySize()</code>.
      * Default implementation throws an exception if <code>comparisonArraySize()</code>
      * is > 0, otherwise it does nothing.
      */
    public void setComparisonArrayFromObject(Object anObject, int[] baseArray) {
        // Fails fast so a positive array size is never paired with the empty default.
        if(comparisonArraySize() > 0)
            throw new ObjyRuntimeException(
"Must override ooCompare::setComparisonArray when ooCompare::comparisonArraySize() is overriden");
    }

    /**
     * Both arguments are cast to Persistent, so other types throw ClassCastException; order comes
     * from compareOoId.
     */
    public int compare(Object anCompareKey, Object anCompareTo) {
      return ((Persistent)anCompareKey).getPersistor().compareOoId( ((Persistent)anCompareTo).getPersistor() );
    }

    public int hash(Object anObject) {
        // Transient objects have no persistor and all hash to 0.
        if( ((Persistent)anObject).getPersistor() == null ) {
            return 0;
        }
        return ((Persistent)anObject).getPersistor().hashOoId();
    }

}
