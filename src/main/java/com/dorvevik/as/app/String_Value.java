/*
 * Holds a string attribute value whose storage kind is reported by its persistor, and reads or
 * writes the text according to that kind. set(String) and toString both call type() first and
 * dispatch: variable strings and UTF-8 strings use their own persistor calls, while ST strings,
 * optimized strings and any other kind raise ObjyRuntimeException. Unlike most wrappers here, it
 * keeps its persistor in its own field instead of a base class.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.String_Value_persistor;

public final class String_Value
{
    private String_Value_persistor _persistor;

    public
       String_Value( String_Value_persistor pers )
    { _persistor = pers; }

    /**
     * Access creates a new persistor bound to this wrapper; the field must be set before anything
     * else, since every other method reads it through getPersistor.
     */
    public
       String_Value()
    {setPersistor(Access.new_String_Value_persistor(this)); }

    public
       String_Value( String_Value other )
    {setPersistor(Access.new_String_Value_persistor(this,other.getPersistor())); }

    public
       void set( String_Value otherSV )
    {
       String_Value_persistor p = getPersistor();
       p.set( otherSV.getPersistor() );
    }

    public ooAsStringType
       type()
    {
       // The persistor is asked again on each call, so the is_ checks, set and toString see the
       // kind current at the moment of the call.
       return ooAsStringType.kernelEnum2ooAsStringType(
          getPersistor().type() );
    }

    public boolean is_vstring()
    { return type() == ooAsStringType.VSTRING; }

    public boolean is_utf8string()
    { return type() == ooAsStringType.UTF8;    } 

    public boolean is_ststring()
    { return type() == ooAsStringType.ST;      }
    
    public boolean is_optimized_string()
    { return type() == ooAsStringType.OPTIMIZED; }

    public void
       set( String newString )
    {
       String_Value_persistor p = getPersistor();
       // The stored kind decides which setter is used; e.g. a UTF8 value sends newString to
       // setUTF8String.
       ooAsStringType thisType = type();

       if( thisType == ooAsStringType.VSTRING )
       {
          p.setVString( newString );
       }
       else if( thisType == ooAsStringType.UTF8 )
       {
          p.setUTF8String( newString );
       }
       else if( thisType == ooAsStringType.ST )
       {
          throw new ObjyRuntimeException( "Not supported for OoSTString" );
       }
       else if( thisType == ooAsStringType.OPTIMIZED )
       {
          throw new ObjyRuntimeException(
           "Not supported for optimized string" );
       }
       else
       {
          throw new ObjyRuntimeException(
           "Unrecognized string class" );
       }
    }

    public void update()
    {
       String_Value_persistor p = getPersistor();
       p.update();
    }

    public String
       toString()
    {
       String_Value_persistor p = getPersistor();
       ooAsStringType thisType = type();

       // Mirrors set(String): only VSTRING and UTF8 values can be read as text, so toString on any
       // other kind throws, including when it is called implicitly by string concatenation.
       if( thisType == ooAsStringType.VSTRING )
          return p.getVString();
       else if( thisType == ooAsStringType.UTF8 )
          return p.getUTF8String();
       else if( thisType == ooAsStringType.ST )
          throw new ObjyRuntimeException( "Not supported for OoSTString" );
       else if( thisType == ooAsStringType.OPTIMIZED )
          throw new ObjyRuntimeException(
           "Not supported for optimized string" );
       else
          throw new ObjyRuntimeException(
           "Unrecognized string class" );
    }

    public void setPersistor( String_Value_persistor pers )
    { this._persistor = pers; }

    public String_Value_persistor getPersistor()
    { return _persistor; }

};
