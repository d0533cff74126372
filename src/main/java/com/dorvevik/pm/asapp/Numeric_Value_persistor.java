/*
 * Holds a numeric value as one long plus a type code, so every width, signed or unsigned, and
 * chars, booleans and floats all share one field. Constructors set the pair from Java primitives
 * or parse it from text with range checks. Accessors narrow the long back, and floats and doubles
 * travel as raw IEEE bit patterns. toString(radix) picks a rendering by type, and comparison is
 * handed to Access.Numeric_Value_compare.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.Access;

import java.math.BigInteger;

public class Numeric_Value_persistor
{
	// Constant values for the types.
	public static final int NTYPE_NONE = 0;
	public static final int NTYPE_CHAR  = 1;
	public static final int NTYPE_INT8  = 2;
	public static final int NTYPE_UINT8  = 3;
	public static final int NTYPE_INT16  = 4;
	public static final int NTYPE_UINT16  = 5;
	public static final int NTYPE_INT32  = 6;
	public static final int NTYPE_UINT32  = 7;
	public static final int NTYPE_INT64 = 23;
	public static final int NTYPE_CHAR16 = 25;
	public static final int NTYPE_CHAR32 = 26;
	public static final int NTYPE_BOOLEAN = 27;
	public static final int NTYPE_PTR   = 13;	
	public static final int NTYPE_UINT64 = 24;
	public static final int NTYPE_FLOAT32  = 8;
	public static final int NTYPE_FLOAT64  = 9;
	
	private Object target;
	/**
	 * value and type both start at 0, so the no-argument constructor yields NTYPE_NONE, and
	 * is_valid() stays false until setType is called.
	 */
	private long value = 0;
	private int type = 0;
	
	public Numeric_Value_persistor()
	{
	}
	
	public Numeric_Value_persistor(long value, int type)
	{
		this.value = value;
		this.type = type;
	}
	
	public Numeric_Value_persistor(Object _target, byte n)
	{
		target = _target;
		value = n;
		type = NTYPE_INT8;
	}
	public Numeric_Value_persistor(Object _target, short n)
	{
		target = _target;
		value = n;
		type = NTYPE_INT16;
	}
	public Numeric_Value_persistor(Object _target, int n)
	{
		target = _target;
		value = n;
		type = NTYPE_INT32;
	}
	public Numeric_Value_persistor(Object _target, long n)
	{
		target = _target;
		value = n;
		type = NTYPE_INT64;
	}
    public Numeric_Value_persistor(Object _target, float n)
      {  target = _target;
    	  // Stores the raw bit pattern, sign-extended into the long; for example, 1.0f becomes
    	  // 1065353216, and floatValue() turns it back.
    	  int x = Float.floatToIntBits(n);
         value = x;
         type = NTYPE_FLOAT32;
      }
    public Numeric_Value_persistor(Object _target, double n)
      {  target = _target;
        // The 64-bit pattern is kept as is, and doubleValue() reverses it.
        long x = Double.doubleToLongBits(n);
         value = x;
         type = NTYPE_FLOAT64;
      }
    public Numeric_Value_persistor(Object _target, char n)
	{
		target = _target;
		value = (long) n;
		type = NTYPE_CHAR;
	}
    public Numeric_Value_persistor(Object _target, boolean n)
	{
		target = _target;
		// Booleans become 1 or 0, matching booleanValue(), which treats only 1 as true.
		value = (n == true) ? 1 : 0;
		type = NTYPE_BOOLEAN;
	}
	
	/**
	 * Parses val in the given radix into the kind btype. Integer kinds throw NumberFormatException
	 * on bad text or out-of-range values, while NONE and PTR throw ObjyRuntimeException.
	 */
	public Numeric_Value_persistor(Object _target, String val, int radix, int btype)
	{
		target = _target;
		switch (btype)
		{
		case NTYPE_NONE:
			throw new ObjyRuntimeException("Can't create a Numeric_Value of ooBaseType.ooNONE.");
		case NTYPE_INT8:
			this.value = Byte.parseByte(val, radix);
			this.type = btype;
			break;
		case NTYPE_INT16:
			this.value = Short.parseShort(val, radix);
			this.type = btype;
			break;
		case NTYPE_INT32:
			this.value = Integer.parseInt(val, radix);
			this.type = btype;
			break;
		case NTYPE_INT64:
			this.value = Long.parseLong(val, radix);
			this.type = btype;
			break;
		// Both float cases ignore radix and store the parsed number's bit pattern.
		case NTYPE_FLOAT32:
			// yes, Float.floatToIntBits is correct for converting float to an int.
			this.value = Float.floatToIntBits(Float.parseFloat(val));
			this.type = btype;
			break;
	    case NTYPE_FLOAT64:
            this.value = Double.doubleToLongBits(Double.parseDouble(val));
	        this.type = btype;
	        break;
	    case NTYPE_PTR:
			throw new ObjyRuntimeException("ooPTR not implemented.");
		// Parsed as a short so that 255 fits; "256" parses but fails the range check, while text
		// beyond short range fails inside parseShort itself.
		case NTYPE_UINT8:
		{
			short uNum;
			uNum = Short.parseShort(val, radix);
			if (uNum < 0 || uNum > 255) {throw new java.lang.NumberFormatException("Value "+val+" not in range of type ooUINT8");}
			this.value = uNum;
			this.type = btype;
			break;
		}
		case NTYPE_UINT16:
		{
			int uNum;
			uNum = Integer.parseInt(val, radix);
			if (uNum < 0 || uNum > 65535) {throw new java.lang.NumberFormatException("Value "+val+" not in range of type ooUINT16");}
			this.value = uNum;
			this.type = btype;
			break;
		}
		case NTYPE_UINT32:
		{
			long uNum;
			uNum = Long.parseLong(val, radix);
			if ((uNum < 0) || (uNum > 4294967295L)) {throw new java.lang.NumberFormatException("Value "+val+" not in range of type ooUINT32");}
			this.value = uNum;
			this.type = btype;
			break;
		}
		case NTYPE_UINT64:
		{
			// Tries a signed long first. A negative result such as "-1" throws inside this try, so
			// it lands in the catch, fails the BigInteger range check and surfaces with the
			// "Improper value" message.
			try
			{
				long uNumLow = Long.parseLong(val, radix);
				if (uNumLow < 0)
				{
					throw new java.lang.NumberFormatException("Value " + val + " not in range of type ooUINT64");
				}
				this.value = uNumLow;
			}
			catch(NumberFormatException e)
			{
				// The number may have been a very large positive number that can't fit into a signed long.
				BigInteger uNumBig;
				// maxValue is 2^64-1. For "18446744073709551615" the BigInteger is in range, and
				// longValue() keeps its low 64 bits, so the same bits as -1L are stored;
				// toString(radix) later reads them as unsigned.
				BigInteger maxValue = BigInteger.valueOf(2);
				maxValue = maxValue.pow(64);
				maxValue = maxValue.subtract(BigInteger.ONE);

				try
				{
					uNumBig = new BigInteger(val, radix);
					if (BigInteger.ZERO.compareTo(uNumBig) <= 0 && uNumBig.compareTo(maxValue) <= 0)
					{
						this.value = uNumBig.longValue();
					}
					else
					{
						throw new NumberFormatException("Value " + val + " not in range of type ooUINT64");
					}
				}
				catch (NumberFormatException e2)
				{
					// Both a parse failure and the range failure just above end here, so callers
					// see one message for either.
					throw new NumberFormatException("Improper value for conversion to ooUINT64: " + val);
				}
			}
			this.type = btype;
			break;
		}
		case NTYPE_CHAR16:
		{
			int uNum;
			uNum = Integer.parseInt(val, radix);
			if (uNum < 0 || uNum > 65535) {throw new java.lang.NumberFormatException("Value "+val+" not in range of type ooCHAR16");}
			this.value = uNum;
			this.type = btype;
			break;
		}
		case NTYPE_CHAR32:
		{
			long uNum;
			uNum = Long.parseLong(val, radix);
			if ((uNum < 0) || (uNum > 4294967295L)) {throw new java.lang.NumberFormatException("Value "+val+" not in range of type ooCHAR32");}
			this.value = uNum;
			this.type = btype;
			break;
		}
		case NTYPE_BOOLEAN:
		{
			short uNum;
			uNum = Short.parseShort(val, radix);
			// Any value from 0 to 255 is accepted, yet booleanValue() reports true only for 1.
			if (uNum < 0 || uNum > 255) {throw new java.lang.NumberFormatException("Value "+val+" not in range of type ooBOOLEAN");}
			this.value = uNum;
			this.type = btype;
			break;
		}
		case NTYPE_CHAR:
		{
			// Empty text leaves the character 0; longer text, or a character above 127, throws
			// ObjyRuntimeException.
			char locChar = 0;
			// Really, only ASCII/ANSI characters are supported for now.
			if (val.length() > 1) {throw new ObjyRuntimeException("String length too long for ooCHAR creation.");}
			else if (val.length() == 1)
			{
				locChar = val.charAt(0);
				if (locChar > 127) {throw new ObjyRuntimeException("String value must be 8-bit ASCII char type.");}
			}
			this.value = locChar;
			this.type = btype;
			break;
		}
		// An unlisted btype sets neither field, so the object keeps type NTYPE_NONE and value 0.
		default:
			break;
		}	// end switch.
	}


	public void setValue(long value)
	{
		this.value = value;
	}

	public void setType(int type)
	{
		this.type = type;
	}

    /**
     * The narrowing accessors just cast the long, so reading with a smaller accessor keeps only
     * the low bits; for example, 300 read by byteValue() gives 44.
     */
    public byte byteValue()
    {
         return (byte)value;
    }

    public short shortValue()
    {
        return (short) value;
    }

    public int intValue()
    {
        return (int) value;
    }

    public long longValue()
    {
		return value;
	}

	public float floatValue()
	{
		return Float.intBitsToFloat((int)value);
	}  

	public double doubleValue()
	{
		return Double.longBitsToDouble(value);  
	}
	
	public char charValue()
	{
        return (char) value;
	}

	public boolean booleanValue()
	{
		// Only exactly 1 is true; 0, 2 or any other value gives false.
		return (value == 1) ? Boolean.TRUE.booleanValue() : Boolean.FALSE.booleanValue();
	}

	/**
	 * Returns a string with the value in the given radix, except for
	 * characters and floating point values.
	 * @return The value as a string.
	 */
	public String toString(int radix)
	{
		// Radix applies only to integer kinds: NONE gives an empty string, floats and CHAR ignore
		// it, and an unknown code throws.
		int btype = type();
		switch (btype)
		{
	    case NTYPE_NONE:
	    	return "";
	    case NTYPE_FLOAT32:
	    	return Float.toString(floatValue());
	    case NTYPE_FLOAT64:
	    	return Double.toString(doubleValue());
	    case NTYPE_CHAR:
		    return String.valueOf(charValue());
	    case NTYPE_INT8: case NTYPE_INT16: case NTYPE_INT32: case NTYPE_INT64: case NTYPE_PTR:
	    case NTYPE_UINT8: case NTYPE_UINT16: case NTYPE_UINT32:
	    case NTYPE_CHAR16: case NTYPE_CHAR32: case NTYPE_BOOLEAN:
              // Signed rendering suits the smaller unsigned kinds, because their parsing
              // constructor stores them as non-negative values.
              return Long.toString(longValue(), radix);
	    case NTYPE_UINT64:
	    {
	    	// Reads the 64 bits as unsigned: -1L gives hex "ffffffffffffffff", which BigInteger
	    	// parses as 2^64-1 before converting to the radix.
	    	String hexValue = this.toHexString();
	    	BigInteger bi = new BigInteger(hexValue, 16);
	    	return bi.toString(radix);
	    }
	    default:
		{
	    	throw new ObjyRuntimeException("Unknown ooBaseType type: " + btype);
	    }
		}
	}

	/**
	 * Overloads equals for this type rather than overriding equals(Object); it is true when
	 * compareTo returns 0.
	 */
	public boolean equals(Numeric_Value_persistor other)
	{
		return compareTo(other) == 0;
	}

	/**
	 * Compares this value with another one.
	 * @param  other The second value being compared.
	 * @return An integer where less-than zero means this value is less than 
	 *         the other, equal to zero means they are equal, and greater-than
	 *         zero means the other is bigger.
	 */
	public int compareTo(Numeric_Value_persistor other)
	{
		return Access.Numeric_Value_compare(this, other);
	}	
	
	public boolean is_valid()
	{
		// Only the type code decides validity; the value itself is not checked.
		return (this.type != NTYPE_NONE);
	}

	public int type() {return type;}
	public Object getTarget() {return target;}
	public void setTarget(Object tar) {target = tar;}
	
	/**
	* Get a hex String representation of this Numeric_Value's underlying long value.
	* @return A hex String representation of this Numeric_Value's underlying long value.
	*/
	public String toHexString()
	{
		// Long.toHexString treats the long as unsigned, so negative values give 16 hex digits with
		// no sign.
		return Long.toHexString(this.value);
	}
}
