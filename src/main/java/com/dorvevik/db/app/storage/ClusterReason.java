package com.dorvevik.db.app.storage;

/*
 * Reason for ooObj.cluster() call.
 */

public interface ClusterReason {
   static final int APPLICATION        = 0;   // Object being clustered by application
   static final int REFERENCE          = 1;   // Object being clustered because a strongly referenced object is on another page
   static final int BIND               = 2;
   static final int RELATIONSHIP       = 3;   // Object being clustered because of a relationship to a persistent object
   /**
    * Alias of RELATIONSHIP with the same value 3, so a switch on the reason cannot have separate
    * cases for both.
    */
   static final int RELATE_TO_PERSISTENT = RELATIONSHIP;

   static final int NAMEOBJ            = 4;   // Object being clustered as a name object
   static final int COLLECTION         = 5;
   /**
    * This is a distinct value, 6, unlike RELATE_TO_PERSISTENT, which shares its value with
    * RELATIONSHIP.
    */
   static final int RELATE_TO_TRANSIENT = 6;

   /**
    * Get cluster reason integer
    */
   public int getReason();
}
