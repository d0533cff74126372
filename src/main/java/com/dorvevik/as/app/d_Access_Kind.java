/*
 * Models access kinds as a fixed set of four shared instances, each pairing a display name with an
 * integer code. kernelEnum2d_Access_Kind turns a code back into its instance, and toString gives
 * the name.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class d_Access_Kind {

	/**
	 *  @exclude
	 */
	private d_Access_Kind() {
		this.enum_name = null;
		this.enum_kernel_value = 0;
	}
	
	private d_Access_Kind(String name, int value) {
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
	
	// Given an enum from the kernel, returns associated enum in java binding
	public static d_Access_Kind kernelEnum2d_Access_Kind(int kernelValue) {
	    			// Compares the code with each constant's code in turn, so 2 returns d_PRIVATE;
	    			// any value outside 0 to 3 throws ObjyRuntimeException.
	    			if (kernelValue == (d_PUBLIC.intValue())) {
				return d_Access_Kind.d_PUBLIC;
			} else if (kernelValue == d_PROTECTED.intValue()) {
				return d_Access_Kind.d_PROTECTED;
			} else if (kernelValue == d_PRIVATE.intValue()) {
				return d_Access_Kind.d_PRIVATE;
			} else if (kernelValue == d_INVALID.intValue()) {
				return d_Access_Kind.d_INVALID;
			} else {
				throw new ObjyRuntimeException("Bad enum value returned from kernel");
			}
	}
	private final String enum_name;
	private final int enum_kernel_value;
	/**
	 * The codes must stay distinct, because the reverse lookup returns the first constant whose
	 * code matches.
	 */
	public static final d_Access_Kind d_PUBLIC = new d_Access_Kind("d_PUBLIC",0);
	public static final d_Access_Kind d_PROTECTED = new d_Access_Kind("d_PROTECTED",1);
	public static final d_Access_Kind d_PRIVATE = new d_Access_Kind("d_PRIVATE",2);
	public static final d_Access_Kind d_INVALID = new d_Access_Kind("d_INVALID",3);


}
