package com.dorvevik.db.internal.configuration;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Exception thrown in response to an error detected related to the configuration framework.
 */
public class ConfigurationException extends ObjyRuntimeException
{
    /**
     * Carries only a message, with no cause or extra state.
     */
    public ConfigurationException(String s)
    {
        super(s);
    }
}
