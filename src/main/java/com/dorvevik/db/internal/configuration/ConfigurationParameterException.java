/*
 * Runtime exception for configuration parameter errors, giving indexed access to messages in
 * mErrors; getError throws IllegalArgumentException for an index at or past getNumberOfErrors.
 */
package com.dorvevik.db.internal.configuration;

import com.dorvevik.db.ObjyRuntimeException;

public class ConfigurationParameterException extends ObjyRuntimeException
{
    private String[] mErrors;

    public ConfigurationParameterException(String s)
    {
        super(s);
    }

    public int getNumberOfErrors()
    {
        return mErrors.length;
    }

    public String getError(int errorNumber)
    {
        if (errorNumber >= mErrors.length)
            throw new IllegalArgumentException("Index must be less than number of errors.");

        return mErrors[errorNumber];
    }
}
