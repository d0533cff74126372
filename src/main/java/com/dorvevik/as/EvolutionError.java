/*
 * Exception built from an EvolutionError_persistor, adding no accessors.
 */
package com.dorvevik.as;

public final class EvolutionError extends com.dorvevik.as.asException
{
public EvolutionError(com.dorvevik.pm.asexcep.EvolutionError_persistor pers)
{
   super(pers);
}

}
