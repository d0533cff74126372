/*
 * Joins the relationship object's session, then finishes with the iterator the connection opens
 * for that object's connection id.
 */
package com.dorvevik.pm;

import com.dorvevik.pm.asapp.Relationship_Object_persistor;

//
//  An iterator for RelationshipObjects.
//

public final class ASJRelationshipObjectItr extends ObjOrContItr {

    public ASJRelationshipObjectItr(Relationship_Object_persistor relobj) {
        super(relobj.session());
        this.finish(connection().Relationship_Object_get_iterator(relobj.connectionId()));
    }
}
