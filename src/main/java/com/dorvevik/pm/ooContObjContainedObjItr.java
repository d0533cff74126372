package com.dorvevik.pm;

/**
 * Iterator over the objects contained in a container.
 *
 */
final class ooContObjContainedObjItr extends ObjOrContItr
{
  ooContObjContainedObjItr(ooContObjPersistor cont)
  { super(cont.session());
    
    // The contained-object iterator is opened natively from the container's connection id and
    // handed to the base class.
    finish(connection().ooContObjContainedObjItr(cont.connectionId(),optimized));   
  }  
}
