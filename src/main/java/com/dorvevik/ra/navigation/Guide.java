package com.dorvevik.ra.navigation;

public interface Guide {
    /**
     * NONE is just null; code taking a Guide must handle null.
     */
    Guide NONE = null;

    Guide SIMPLE_BREADTH_FIRST = new Guide() {
        public Strategy getHopOrder() {
            return Strategy.BREADTH_FIRST;
        }
    };


    Guide SIMPLE_DEPTH_FIRST = new Guide() {
        public Strategy getHopOrder() {
            return Strategy.DEPTH_FIRST;
        }
    };

    /**
     * The returned strategy's int value is what gets handed to the navigator persistor.
     */
    Strategy getHopOrder();


    /*
     ********************************************************************************
     * enum Strategy
     * 
     * Enumeration to specify the navigation strategy.
     ********************************************************************************
     */
    enum Strategy {
        /**
         * The int values are passed on as plain numbers, so reordering or renumbering changes
         * behaviour.
         */
        BREADTH_FIRST      (0),   // Breadth first strategy.
        DEPTH_FIRST        (1),   // Depth first strategy.
        ORDERED_BREADTH_FIRST (2),   // Ordered breadth first strategy.
        ORDERED_DEPTH_FIRST (3);   // Ordered depth first strategy.
  
        Strategy(int inInt) {
            mIntValue = inInt;
        }
        
        public int getIntValue() { 
            return mIntValue; 
        }

        private int mIntValue;
    }
}
