/*
 * Represents an immutable signed time span as one long count of ticks, where one tick is a tenth
 * of a microsecond. Constructors and the static from* factories get their tick counts from native
 * Binding methods. The add, subtract, negate and duration methods likewise return new Interval
 * objects whose ticks the native side computed. The get* accessors split the ticks into parts
 * using the TicksPer constants, while the getTotal* accessors return fractional amounts. A
 * separate null flag marks the shared Null sentinel, which the arithmetic methods reject.
 */
package com.dorvevik.db;

public class Interval
{
	/**
	 * The only stored magnitude; every accessor, equals, hashCode and compareTo derive their
	 * results from it.
	 */
	private final long _ticks;

	/**
	 * Used only to build the Null sentinel, which holds zero ticks with the null flag set.
	 */
	private Interval() {
	    _ticks = 0;
	    mIsNull = true;
	}
	
	public Interval(int days, int hours, int minutes, int seconds, int milliseconds)
	{
		_ticks = 	Binding.getTickValue(days, hours, minutes, seconds,milliseconds);;
		mIsNull = false;
		
	}

	private void operateAgainstNullCheck(String operation) {
	    if (isNull()) {
	        throw new ObjectivityException("Cannot call " + operation + " on a null Interval");
	    }
	}

	/**
	 * Truncating division, so 900,000,000,000 ticks (one day plus one hour) gives 1.
	 */
	public int getDays() {
	    return (int) (_ticks / TicksPerDay);
	}

	/**
	 * Takes the remainder after whole days, then divides it; for 900,000,000,000 ticks the
	 * remainder is 36,000,000,000, giving 1 hour.
	 */
	public int getHours() {
	        return (int) (_ticks % TicksPerDay / TicksPerHour);
	}

	public int getMinutes() {
	        return (int) (_ticks % TicksPerHour / TicksPerMinute);
	}

	public int getSeconds() {
	        return (int) (_ticks % TicksPerMinute / TicksPerSecond);
	}

	public int getMilliseconds() {
	        return (int) (_ticks % TicksPerSecond / TicksPerMillisecond);
	}

	/**
	 * The remainder within one millisecond is divided by 10 ticks, so 25 leftover ticks give 2
	 * microseconds.
	 */
	public int getMicroseconds() {
	        return (int) (_ticks % TicksPerMillisecond / TicksPerMicrosecond);
	}

	/**
	 * Floating-point division keeps the fraction, so 900,000,000,000 ticks gives about 1.0417
	 * days.
	 */
	public double getTotalDays() {
	        return _ticks / (double) TicksPerDay;
	}

	public double getTotalHours() {
	        return _ticks / (double) TicksPerHour;
	}

	public double getTotalMinutes() {
	        return _ticks / (double) TicksPerMinute;
	}

	public double getTotalSeconds() {
	        return _ticks / (double) TicksPerSecond;
	}
	
    public Interval(long ticks)
    {
        this._ticks = ticks;
        mIsNull = false;
    }
    
    /**
     * A null receiver raises ObjectivityException, while a null argument raises
     * IllegalArgumentException.
     */
    public Interval add(Interval value)
    {
        if (this.isNull()) throw new ObjectivityException("Cannot add to a null DateTime");
        if (value.isNull()) throw new IllegalArgumentException("value");
        return new Interval(Binding.add(this._ticks, value._ticks));
    }
    /**
     * Determine if obj represents the same interval as this one
     */
    @Override
    public boolean equals(Object obj) {
      
        // The instanceof test also makes a null obj return false.
        if (!(obj instanceof Interval)) {
                return false;
        }
        if (obj == this) {
                return true;
        }
        Interval other = (Interval) obj;
        
        // At zero ticks the null flags must also match, so Null is not equal to new Interval(0),
        // although both hash alike.
        if (other._ticks != _ticks) return false;
        else if (_ticks == 0) return other.isNull() == isNull();
        
        return true; 
    }

	
	
    @Override
    public int hashCode() {
    	// Hashes the ticks only, which stays consistent with equals because equal objects always
    	// have equal ticks.
    	return Long.valueOf(_ticks).hashCode();
    }

    
    public Interval subtract(Interval value)
    {
        if (this.isNull()) throw new ObjectivityException("Cannot substract from a null DateTime");

        if (value.isNull()) throw new IllegalArgumentException("value");        
        
        return new Interval(Binding.subtract(this._ticks, value._ticks));
    }
    
    /**
     * Returns an explicit -1, 0 or 1 instead of a long difference, which could not be cast safely
     * to int. The null flag is ignored here.
     */
    public int compareTo(Interval value)
    {
            if (_ticks == value._ticks) {
                return 0;
            }
            if (_ticks < value._ticks) {
                return -1;
            }
            return 1;
    }
    
    /**
     * Refuses the Null sentinel before handing the ticks to native code.
     */
    public Interval negate()
    {
        operateAgainstNullCheck("negate");
 
        return new Interval(Binding.negate(_ticks));
    }    
    
    public Interval duration()
    {
        operateAgainstNullCheck("duration");

        return new Interval(Binding.duration(_ticks));
    }

    /**
     * Each factory always returns a non-null Interval built from the tick count computed natively.
     */
    public static Interval fromDays(double value)
    {
        return new Interval(Binding.fromDays(value));
    }
    
    public static Interval fromHours(double value)
    {
        return new Interval(Binding.fromHours(value));
    }

    public static Interval fromMinutes(double value)
    {
        return new Interval(Binding.fromMinutes(value));
    }
    
    public static Interval fromSeconds(double value)
    {
        return new Interval(Binding.fromSeconds(value));
    }

  
    public static Interval fromMilliseconds(double value)
    {
        return new Interval(Binding.fromMilliseconds(value));
    }
    	

    /**
     * Native declarations; every tick calculation and unit conversion in this class goes through
     * them.
     */
    static class Binding {
    	
    	
    	static native long getTickValue(int days, int hours, int minutes, int seconds, int milliseconds);
    	
		static native long add(long _ticks, long ticks2);

    	static native long subtract(long _ticks, long ticks2);
    	
    	static native long negate(long _ticks);
    	
    	static native long duration(long _ticks);
    	
    	static native long fromDays(double value);
    	
    	static native long fromHours(double value);
    	
    	static native long fromMinutes(double value);
    	
    	static native long fromSeconds(double value);
    	
    	static native long fromMilliseconds(double value);
    	
    }
    
	
	@Override
	public String toString() {
	    // Checked before the getters run, so Null never produces a numeric breakdown.
	    if (isNull()) {
	        return "Null Interval";
	    }

	    StringBuilder ret = new StringBuilder();
	    int days = getDays();
	    ret.append("Days:");
	    // Only one zero is prepended, and only for values below 10, so 5 ms prints "05" and 123 ms
	    // prints "123".
	    if (days < 10) {
	        ret.append("0");
	    }
	    ret.append(days);
	    int hours = getHours();
	    ret.append(" Hours:");
	    if (hours < 10) {
	        ret.append("0");
	    }
	    ret.append(hours);
	    int minutes = getMinutes();
	    ret.append(" Minutes:");
	    if (minutes < 10) {
	        ret.append("0");
	    }
	    ret.append(minutes);
	    int seconds = getSeconds();
	    ret.append(" Seconds:");
	    if (seconds < 10) {
	        ret.append("0");
	    }
	    ret.append(seconds);
	    int milliseconds = getMilliseconds();
	    ret.append(" Milliseconds:");
	    if (milliseconds < 10) {
	        ret.append("0");
	    }
	    ret.append(milliseconds);
	    int microseconds = getMicroseconds();
        ret.append(" Microseconds:");
	    if (microseconds < 10) {
	        ret.append("0");
	    }
	    ret.append(microseconds);
	    return ret.toString();
	}

	static {
		// Runs once at class initialisation, before the Null field below is built, because static
		// initialisers run in textual order.
		Objy.startup();
	}
	/**
	 * Each unit is a whole multiple of the next smaller one, for example TicksPerDay equals 24
	 * times TicksPerHour.
	 */
	static final long TicksPerDay /* long */= 864000000000L;
	static final long TicksPerHour /* long */= 36000000000L;
	static final long TicksPerMinute /* long */= 600000000L;
	static final long TicksPerSecond /* long */= 10000000L;
	static final long TicksPerMillisecond /* long */= 10000L;
	static final long TicksPerMicrosecond /* long */= 10L;
	
	/**
	 * True only for the Null sentinel; all public constructors set it to false.
	 */
	private final boolean mIsNull;
	public long getTicks() {
		return _ticks;
	}
	public boolean isNull() {
		return mIsNull;
	}
	
	  /**
	   * Shared null value. Test for it with isNull or equals, because a plain zero interval
	   * compares as 0 against it in compareTo.
	   */
	  public static final Interval Null = new Interval();
}
