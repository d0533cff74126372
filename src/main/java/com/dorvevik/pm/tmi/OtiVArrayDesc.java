package com.dorvevik.pm.tmi;

/**
 * Abstract superclass of the VArray member descriptions (basic, oid and struct elements).
 */
public abstract class OtiVArrayDesc extends OtiAbstractMember {
}
