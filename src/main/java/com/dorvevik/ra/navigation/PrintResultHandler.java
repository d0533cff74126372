/*
 * Result handler that prints each result path to standard output twice. The first pass goes by
 * index and shows the edge and related object ids of every step, and the second goes through the
 * path's iterator. It also prints one line when navigation finishes.
 */
package com.dorvevik.ra.navigation;

import com.dorvevik.pm.ooId;
import com.dorvevik.ra.Path;
import com.dorvevik.ra.PathIterator;
import com.dorvevik.ra.PathStep;

public class PrintResultHandler extends NavigationResultHandler {

    public PrintResultHandler(){
        // Passes false, so no paths are queued for this handler.
        super(false);
    }

    public void handleResultPath(Path result, Navigator navigator){

        long resultSize = result.size();
        // An empty path prints nothing at all, not even a newline.
        if (resultSize > 0) {
            // Step 0 is printed as a prefix and again as the first loop entry, so a path of size 2
            // prints three step strings.
            System.out.print("Result   : "+result.get(0).toString());
            for(int i = 0;i<resultSize;i++){
                PathStep h = result.get(i);
                // PathStep has no toString override, so this prints Object's default form.
                System.out.print("<->"+h.toString());

                ooId objOid = result.getRelatedObject(i);
                ooId edgeOid = result.getEdgeObject(i);

                System.out.print("(edge object: " + edgeOid.printString() + ", ");
                System.out.print("related object: " + objOid.printString() + ")");
            }
            System.out.println();

            // iterate
            System.out.print("Iterate result : "+result.get(0).toString());
            PathIterator resultIterator = result.iterator();
            while (resultIterator.hasNext()) {
                Object h = resultIterator.next();
                System.out.print("<->" + h.toString());
            }
            System.out.println();
        }
    }

    public void handleNavigatorFinished(Navigator navigator){
        System.out.println("Handle navigator finished");
    }

}
