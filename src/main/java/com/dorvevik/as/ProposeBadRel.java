package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Relationship;
import com.dorvevik.pm.asexcep.ProposeBadRel_persistor;

/** Exception */
public final class ProposeBadRel extends asException {

    // constructors

    /** conversion constructor */
    public ProposeBadRel( ProposeBadRel_persistor pers )
        { super( pers ); }

    // instance methods

    public Proposed_Relationship proposed_relationship_of()
        { ProposeBadRel_persistor p = (ProposeBadRel_persistor)getPersistor(); return p.proposed_relationship_of(); }
}
