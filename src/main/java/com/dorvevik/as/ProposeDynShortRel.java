package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Relationship;
import com.dorvevik.pm.asexcep.ProposeDynShortRel_persistor;

/** Exception */
public final class ProposeDynShortRel extends asException {

    // constructors

    /** conversion constructor */
    public ProposeDynShortRel( ProposeDynShortRel_persistor pers )
        { super( pers ); }

    // instance methods

    public Proposed_Relationship proposed_relationship_of()
        { ProposeDynShortRel_persistor p = (ProposeDynShortRel_persistor)getPersistor(); return p.proposed_relationship_of(); }
}
