/*
 * Holds three map sizing values, nBin, maxAvgDensity and percentGrow, that are set once in the
 * constructor and read through accessors.
 */
package com.dorvevik.pm;

public final class ooMapInitialValues {

	private long nBin;
	private long maxAvgDensity;
	private long percentGrow;

public ooMapInitialValues(long _nBin, long _maxAvgDensity, long _percentGrow) {
	nBin = _nBin;
	maxAvgDensity = _maxAvgDensity;
	percentGrow = _percentGrow;
}

public long nBin() {
	return nBin;
}

public long maxAvgDensity() {
	return maxAvgDensity;
}

public long percentGrow() {
	return percentGrow;
}

}
