package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * This class defines the different kind of collection types being
 * supported by Objy.
 */
public class d_Kind {
	/**
	 *  @exclude
	 */
	private d_Kind(String name, int value) {
		// Only the constants below are created, so each kind has exactly one instance and ==
		// comparison is valid.
		enum_name = name;
		enum_kernel_value = value;
	}

	/**
	 *  @exclude
	 */
	public String toString() {
		return enum_name;
	}
	
	/**
	 *  @exclude
	 */
	int intValue() {
		return enum_kernel_value;
	}
	
	/**
	 *  @exclude
	 */
	// Given an enum from the kernel, returns associated enum in java binding
	static d_Kind kernelEnum2d_Kind(int kernelValue) {
	    		// Matches on kernel values 1 to 11, which means 0 is not a valid kind.
	    		if (kernelValue == (LIST.intValue())) {
				return LIST;
			} else if (kernelValue == ARRAY.intValue()) {
				return ARRAY;
			} else if (kernelValue == BAG.intValue()) {
				return BAG;
			} else if (kernelValue == SET.intValue()) {
				return SET;
			} else if (kernelValue == DICTIONARY.intValue()) {
				return DICTIONARY;
			} else if (kernelValue == STL_LIST.intValue()) {
				return STL_LIST;
			} else if (kernelValue == STL_SET.intValue()) {
				return STL_SET;
			} else if (kernelValue == STL_MULTISET.intValue()) {
				return STL_MULTISET;
			} else if (kernelValue == STL_VECTOR.intValue()) {
				return STL_VECTOR;
			} else if (kernelValue == STL_MAP.intValue()) {
				return STL_MAP;
			} else if (kernelValue == STL_MULTIMAP.intValue()) {
				return STL_MULTIMAP;
			} else {
				// A kernel value with no matching constant fails here instead of returning null.
				throw new ObjyRuntimeException("Bad enum value returned from kernel");
			}
	}

	private final String enum_name;
	private final int enum_kernel_value;

	/**
         * Kind of collection being used.
         * d_Kind.LIST means Objectivity List collection. 
	 */
	public static final d_Kind LIST = new d_Kind("LIST",1);
	/**
         * Kind of collection being used.
         * d_Kind.ARRAY means Objectivity Array collection. 
	 */
	public static final d_Kind ARRAY = new d_Kind("ARRAY",2);
	/**
         * Kind of collection being used.
         * d_Kind.BAG means Objectivity Bag collection
	 */
	public static final d_Kind BAG   = new d_Kind("BAG",3);
	/**
         * Kind of collection being used.
         * d_Kind.SET means Objectivity Set collection. 
	 */
	public static final d_Kind SET   = new d_Kind("SET",4);
	/**
         * Kind of collection being used.
         * d_Kind.DICTIONARY means Objectivity Dictionary collection.
         * 
	 */
	public static final d_Kind DICTIONARY = new d_Kind("DICTIONARY",5);  
	/**
         * Kind of collection being used.
         * d_Kind.STL_LIST means STL List collection.
	 */
	public static final d_Kind STL_LIST = new d_Kind("STL_LIST",6); 
	/**
         * Kind of collection being used.
         * d_Kind.STL_SET means STL Set collection. 
	 */
	public static final d_Kind STL_SET = new d_Kind("STL_SET",7); 
	/**
         * Kind of collection being used.
         * d_Kind.STL_MULTISET means STL Multiset collection. 
	 */
	public static final d_Kind STL_MULTISET = new d_Kind("STL_MULTISET",8); 
	/**
         * Kind of collection being used.
         * d_Kind.STL_VECTOR means STL Vector collection. 
	 */
	public static final d_Kind STL_VECTOR = new d_Kind("STL_VECTOR",9); 
	/**
         * Kind of collection being used.
         * d_Kind.STL_MAP means STL Map collection. 
	 */
	public static final d_Kind STL_MAP = new d_Kind("STL_MAP",10); 
	/**
         * Kind of collection being used.
         * d_Kind.STL_MULTIMAP means STL Multimap collection. 
	 */
	public static final d_Kind STL_MULTIMAP = new d_Kind("STL_MULTIMAP",11); 
}
