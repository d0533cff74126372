package com.dorvevik.pm;

/**
 * Holds the original ID of an object together with the ID it was
 * moved to.
 */
class MovedIds
{
    private long originalId;
    private long movedId;


    /**
     * Constructor for keeping the original and moved IDs of an object.
     * @param original Value of the original ID of the object
     * @param moved    Value of the moved ID for the instance.
     */
    MovedIds(long original, long moved)
    {
        originalId = original;
        movedId = moved;
   }

    
    /**
     * Getter for the original ID for the given instance.
     * @return Value of the original ID.
     */
    long getOriginalId()
    {
        return(originalId);
    }
    
    
    /**
     * Getter for the moved ID for the given object instance.
     * @return Value of the moved ID.
     */
    long getMovedId()
    {
        return(movedId);
    }

    
    /**
     * Stores an updated moved ID value.
     * @param moved New updated moved ID value.
     */
    void updateMovedId(long moved)
    {
        // Only the moved ID changes. After several moves, the pair holds the first ID and the
        // latest one.
        movedId = moved;
    }

    
}
