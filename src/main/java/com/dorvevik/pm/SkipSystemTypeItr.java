/*
 * Base iterator that turns each connection id into the object given by the session's scan provider
 * for it.
 */
package com.dorvevik.pm;

abstract class SkipSystemTypeItr extends ObjOrContItr {
	
	SkipSystemTypeItr(SessionPersistor sp) {
		super(sp);
	}
	
	Object privateProvide(long connId) {
        return session().scanProvideObjOrCont(connId).getTarget();
    }
}
