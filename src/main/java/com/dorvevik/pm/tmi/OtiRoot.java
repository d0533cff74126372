package com.dorvevik.pm.tmi;

import com.dorvevik.pm.HasSessionPersistor;

/**
 * Root of the schema handle classes (class and schema references, member descriptions and the
 * extension calls). Session, connection and handle come from HasSessionPersistor.
 */
public abstract class OtiRoot extends HasSessionPersistor {
}
