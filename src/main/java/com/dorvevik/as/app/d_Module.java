/*
 * Exposes one schema module to application code by casting the persistor given to the constructor
 * back to d_Module_persistor and forwarding each call to it, so the wrapper itself holds no state
 * beyond what the superclass keeps. The static entry points top_level and add_module hand out
 * module objects. top_level also sets two flags on the current Session, and session() goes through
 * top_level to reach a Session. Shorter overloads fill in fixed defaults before forwarding:
 * version 0, a null namespace, a placement number of 0, or submodule activation on. Lookups,
 * proposal handling, activation, number counters and schema locking all reach the same persistor,
 * so their order and effects are decided there.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.app.Session;
import com.dorvevik.pm.asapp.Namespace_persistor;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;

import java.util.Iterator;

public class d_Module extends d_Meta_Object implements d_Scope 
{
  public static final int LAST = -1;

  // Lock wait modes passed to the kernel
  private static final int CURRENT_LOCK_WAIT = -2;
  private static final int WAIT = -1;
  private static final int NO_WAIT = 0;

// operations:

  // ------------------------------------------------------------------
  // Create d_Module.
  // ------------------------------------------------------------------

    // Constructor required by framework:
  public d_Module(d_Module_persistor pers){super(pers);}


  // ------------------------------------------------------------------
  // Statics.
  // ------------------------------------------------------------------

  // d_Module::top_level
  //
  // Returns the top level module object.
  public static d_Module
  top_level ()
  { 
    // Uses key 0, so a no-argument call still goes through the overload below and sets the same
    // session flags.
    return top_level(0);
  }

  public static d_Module
  top_level (long key)
  {
    // The lookup runs first; if it throws, the two session flags below are left as they were.
    d_Module topMod = d_Module_persistor.top_level(key);    

    Session.getCurrent().setIteratorSkipInternal(false);
    
    // Each call to top_level, including the one made by session(), sets both flags again on
    // whatever Session.getCurrent() returns at that moment.
    Session.getCurrent().setAllowUnregisterableTypes(true);

    return topMod;
  }
  
  
  // d_Module::add_module
  //
  // Creates a new application schema, and returns the
  // new module.
  public static d_Module
  add_module (String name)
  {
    // Module number 0 is the default passed on when the caller gives none.
    return add_module (name, 0);
  }
  
  public static d_Module
  add_module (String name, long module_number)
  {
    // Unlike top_level, this path changes no session flags; it only forwards name and number to
    // the persistor's static method.
    return d_Module_persistor.add_module(name, module_number);
  }
  
  

//--- Returns the types defined in *this* module.

  public final Iterator defines_types () 
      {
      // Every instance method here uses this pattern: the superclass's persistor is cast back to
      // d_Module_persistor, the type the constructor accepted.
      d_Module_persistor p = (d_Module_persistor) getPersistor();
      return p.defines_types_begin();
      }
  

//--- Returns the namespaces defined within *this* module.

  public final Iterator namespaces () 
      {
      d_Module_persistor p = (d_Module_persistor) getPersistor();
      return p.namespaces_begin();
      }
  
  
  // d_Module::resolve
  //
  // Looks up a meta object by name, optionally by version and namespace.

  @Override
  public final d_Meta_Object resolve (String nameToMatch) 
  {
    // The defaults are version 0 and a null namespace, so resolve("X") behaves like resolve("X",
    // 0, null).
    return resolve(nameToMatch, 0/*version*/, null /*namespace*/);
  }

  @Override
  public final d_Meta_Object resolve (String nameToMatch, 
					int version) 
  {
    // Calls the persistor directly rather than chaining to the three-argument overload; both end
    // in the same persistor call with a null namespace.
    return ((d_Module_persistor )getPersistor()).resolve( nameToMatch, version, null /*namespace*/);
  }

  @Override
  public final d_Meta_Object resolve (String nameToMatch, 
					int version, String namespace) 
  {
    return ((d_Module_persistor )getPersistor()).resolve( nameToMatch, version, namespace);
  }


  // d_Module::defines

  @Override
  public final Iterator defines () 
      {
      d_Module_persistor p = (d_Module_persistor) getPersistor();
      return p.defines_begin();
      }

  // ================================================================
  // Operations available in interior
  // ================================================================

  // d_Module::delete_namespace
  //
  public void delete_namespace (Namespace namespace, boolean del) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // The namespace argument must be non-null, because its persistor is read here, and that
    // persistor must be a Namespace_persistor or the cast fails; the del flag is passed through
    // unchanged.
    p.delete_namespace( (Namespace_persistor)namespace.getPersistor(), del );
  }


  // d_Module::resolve_namespace

  public Namespace resolve_namespace (String namespaceNameToMatch) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_namespace( namespaceNameToMatch );
  }


  // d_Module::resolve_type

  public d_Type resolve_type (String nameToMatch) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_type( nameToMatch );
  }

  public d_Type resolve_type (long typeNumber) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_type( typeNumber );
  }


  // d_Module::resolve_class
  //

  public d_Class resolve_class (String nameToMatch) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Uses the same defaults as resolve: version 0 and no namespace.
    return p.resolve_class( nameToMatch, 0, null );
  }

  public d_Class resolve_class (String nameToMatch, int version) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_class( nameToMatch, version, null );
  }


  public d_Class resolve_class (String nameToMatch, int version, String namespace) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_class( nameToMatch, version, namespace );
  }

  public d_Class resolve_class (long typeNumber) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Looks the class up by its numeric type number rather than by name, matching
    // resolve_type(long) above.
    return p.resolve_class( typeNumber );
  }
  

  // d_Module::resolve_module
  //

  public d_Module resolve_module (String nameToMatch) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_module( nameToMatch );
  }


  // d_Module::resolve_proposed_class

  public Proposed_Class resolve_proposed_class (String nameToMatch) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.resolve_proposed_class( nameToMatch );
  }


  // d_Module::proposed_classes
  //

  public Iterator proposed_classes () 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.proposed_classes_begin();
  }


  // d_Module::named_modules
  //

  public Iterator named_modules () 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.named_modules_begin();
  }


  // d_Module::propose_new_class
  //

  public Proposed_Class propose_new_class (String newClassName) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // The defaults are placement number 0 and no namespace; the three-argument overload lets the
    // caller set both.
    return p.propose_new_class( newClassName, 0/*firstTypeOrPlacementNumber*/, null /*namespace*/);
  }
  
  public Proposed_Class propose_new_class (String newClassName, long firstTypeOrPlacementNumber) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.propose_new_class( newClassName, firstTypeOrPlacementNumber, null /*namespace*/);
  }

  public Proposed_Class propose_new_class (String newClassName, long firstTypeOrPlacementNumber, String namespace) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.propose_new_class( newClassName, firstTypeOrPlacementNumber, namespace);
  }

  public Proposed_Class propose_new_class (Proposed_Class newPm) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Takes an existing Proposed_Class instead of a name; it must be non-null and its persistor
    // must be a Proposed_Class_persistor for the cast to succeed.
    return p.propose_new_class( (Proposed_Class_persistor)newPm.getPersistor());
  }


  // d_Module::propose_evolved_class
  //

  public Proposed_Class propose_evolved_class (String evolveClassName) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Uses the same defaults as propose_new_class: placement number 0 and no namespace.
    return p.propose_evolved_class( evolveClassName, 0,  null );
  }

  public Proposed_Class propose_evolved_class (String evolveClassName, long firstTypeOrPlacementNumber) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.propose_evolved_class( evolveClassName, firstTypeOrPlacementNumber,  null );
  }

  public Proposed_Class propose_evolved_class (String evolveClassName, long firstTypeOrPlacementNumber, String namespace) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.propose_evolved_class( evolveClassName, firstTypeOrPlacementNumber, namespace );
  }


  // d_Module::propose_versioned_class
  //

  public Proposed_Class propose_versioned_class (String evolveClassName) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Same defaults as the evolved variant; only the persistor method called differs.
    return p.propose_versioned_class( evolveClassName, 0,  null );
  }

  public Proposed_Class propose_versioned_class (String evolveClassName, long firstTypeOrPlacementNumber) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.propose_versioned_class( evolveClassName, firstTypeOrPlacementNumber,  null );
  }

  public Proposed_Class propose_versioned_class (String evolveClassName, long firstTypeOrPlacementNumber, String namespace) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.propose_versioned_class( evolveClassName, firstTypeOrPlacementNumber, namespace );
  }


  // d_Module::delete_proposal
  //

  public void delete_proposal (String proposalName) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    p.delete_proposal( proposalName );
  }
  
  public void delete_proposal (String proposalName, String namespaceName) 
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // The one-argument overload calls a separate persistor method that takes no namespace, rather
    // than passing null here.
    p.delete_proposal( proposalName, namespaceName );
  }
  

  // d_Module::activate_proposals
  //

  public void activate_proposals ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Defaults: the current MROW mode, CURRENT_LOCK_WAIT (-2), the current index sensitivity,
    // submodules activated (true) and no cached-schema maintenance (false). For example,
    // activate_proposals() is the same as activate_proposals(true, false).
    p.activate_proposals(MROW_Mode.CURRENT_MROW.intValue(),
        CURRENT_LOCK_WAIT,
        Index_Mode.CURRENT_SENSITIVITY.intValue(),
        true,
        false);
  }

  public void activate_proposals (boolean also_activate_submodules)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Only the submodule flag comes from the caller; the cached-schema flag stays false.
    p.activate_proposals(MROW_Mode.CURRENT_MROW.intValue(),
        CURRENT_LOCK_WAIT,
        Index_Mode.CURRENT_SENSITIVITY.intValue(),
        also_activate_submodules,
        false);
  }

  public void activate_proposals (boolean also_activate_submodules,
                                  boolean maintain_cached_schema)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Both booleans come from the caller; the MROW, lock-wait and sensitivity arguments are fixed
    // to the current-mode values in all three overloads.
    p.activate_proposals(MROW_Mode.CURRENT_MROW.intValue(),
        CURRENT_LOCK_WAIT,
        Index_Mode.CURRENT_SENSITIVITY.intValue(),
        also_activate_submodules,
        maintain_cached_schema);
  }


  // d_Module::activate_remote_schema_changes
  //

  public long activate_remote_schema_changes ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Submodules default to true, as in activate_proposals(); the long result is passed back from
    // the persistor unchanged.
    return p.activate_remote_schema_changes( true );
  }
  
  public long activate_remote_schema_changes (boolean also_activate_submodules)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.activate_remote_schema_changes( also_activate_submodules );
  }
  

  
  // d_Module::clear_proposals
  //

  public void clear_proposals ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    p.clear_proposals();  
  }
  

  // d_Module::is_top_level
  //
  // Answers with true if this object is the top level module
  // ie. it is the object returned by the top_level static method

  public boolean is_top_level ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.is_top_level();
  }

  // d_Module::schema_number
  //

  public long schema_number ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.schema_number();
  }


  // d_Module::next_type_number
  //

  public long next_type_number()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.next_type_number();
  }


  // d_Module::next_assoc_number
  //

  public long next_assoc_number ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.next_assoc_number();
  }
  

  // d_Module::set_next_type_number
  //

  public void set_next_type_number (long value)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Sets the counter that next_type_number reads back; the value is passed on without any check
    // here.
    p.set_next_type_number( value );  
  }


  // d_Module::set_next_assoc_number
  //

  public void set_next_assoc_number (long value)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    // Sets the counter that next_assoc_number reads back, with no range check in this method.
    p.set_next_assoc_number( value ); 
  }

  
  // Schema locking
  
  public void lock_schema (long key) 
  {
    // Uses the same key as both the new and the old key; for example, lock_schema(7) becomes
    // lock_schema(7, 7).
    lock_schema (key, key);
  }
  
  public void lock_schema (long key, long oldKey)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    p.lock_schema( key, oldKey );
  }

  public void unlock_schema (long key)
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    p.unlock_schema( key );
  }
  
  public boolean schema_is_locked ()
  {
    d_Module_persistor p = (d_Module_persistor) getPersistor();
    return p.schema_is_locked();
  }

  static public Session session() {
    // The module is reached by calling top_level(), so this also resets the two session flags; the
    // result is the target of the top-level persistor's session, not of this module's.
    return top_level().getPersistor().session().getTarget();
  }
  
}
