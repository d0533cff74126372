/*
 * Runtime exception that only passes its message to ObjyRuntimeException.
 */
package com.dorvevik.db.internal.configuration;

import com.dorvevik.db.ObjyRuntimeException;

public class ContractViolationException extends ObjyRuntimeException
{
    public ContractViolationException(String s)
    {
        super(s);
    }
}
