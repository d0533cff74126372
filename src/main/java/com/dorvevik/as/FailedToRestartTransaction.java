/*
 * Exception built from a FailedToRestartTransaction_persistor, with no accessors of its own.
 */
package com.dorvevik.as;

public final class FailedToRestartTransaction extends com.dorvevik.as.asException
{
public FailedToRestartTransaction(com.dorvevik.pm.asexcep.FailedToRestartTransaction_persistor pers)
{
   super(pers);
}

}
