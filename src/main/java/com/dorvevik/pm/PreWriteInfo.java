/*
 * Hands out one shared PreWriteInfo per reason code, built once when the class loads, so getInfo
 * creates no objects and callers compare the same instances.
 */
package com.dorvevik.pm;

/**
 * Objectivity representation of PreWriteInfo
 */
class PreWriteInfo implements com.dorvevik.db.iapp.PreWriteInfo {
	
	static PreWriteInfo getInfo(int reason) { 
		// The reason is used directly as the array index, so a value outside 0 to 14 throws
		// ArrayIndexOutOfBoundsException.
		return infos[reason]; 
	}
	private static  PreWriteInfo [] infos = new PreWriteInfo[15];
	static {
	infos[0] = new PreWriteInfo( 0 );
	infos[1] = new PreWriteInfo( 1 );
	infos[2] = new PreWriteInfo( 2 );
	infos[3] = new PreWriteInfo( 3 );
	infos[4] = new PreWriteInfo( 4 );
	infos[5] = new PreWriteInfo( 5 );
	infos[6] = new PreWriteInfo( 6 );
	infos[7] = new PreWriteInfo( 7 );
	infos[8] = new PreWriteInfo( 8 );
	}

	PreWriteInfo( int _reason) { reason = _reason; }
	
	/**
	 * @see PreWriteInfo
	 */
	public int getReason() {
		return reason;
	}
	private int reason;

}
