package com.dorvevik.db.internal.tools;

import com.dorvevik.db.ObjyRuntimeException;

public class ToolException extends ObjyRuntimeException
{
    /**
     * Constructor.
     * @param s the exception message
     */
    public ToolException(String s)
    {
        // Carries only a message, with no cause or extra state.
        super(s);
    }
}
