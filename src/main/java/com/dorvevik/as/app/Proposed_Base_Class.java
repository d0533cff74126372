/*
 * Reads and changes a proposed base class entry: access kind, persistence capability, position,
 * owning proposed class, names and namespace names. Each method casts the inherited persistor to
 * Proposed_Base_Class_persistor, relying on it still being the type the constructor required, then
 * forwards the call. Access kinds cross as int codes: d_Access_Kind.intValue() in change_access,
 * and kernelEnum2d_Access_Kind when access_kind() reads one back.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Base_Class_persistor;

public final class Proposed_Base_Class extends d_Meta_Object {

  public Proposed_Base_Class(Proposed_Base_Class_persistor pers) {
    super(pers);
  }

  public d_Access_Kind access_kind() {
    Proposed_Base_Class_persistor persAsPBCPers;
    persAsPBCPers = (Proposed_Base_Class_persistor) getPersistor();
    return d_Access_Kind.kernelEnum2d_Access_Kind(persAsPBCPers.access_kind());
  }

  public boolean persistent_capable() {
    Proposed_Base_Class_persistor persAsPBCPers;
    persAsPBCPers = (Proposed_Base_Class_persistor) getPersistor();
    return persAsPBCPers.persistent_capable();
  }

  public int position() {
    Proposed_Base_Class_persistor persAsPBCPers;
    persAsPBCPers = (Proposed_Base_Class_persistor) getPersistor();
    return persAsPBCPers.position();
  }

  public Proposed_Class defined_in_class() {
    Proposed_Base_Class_persistor persAsPBCPers;
    persAsPBCPers = (Proposed_Base_Class_persistor) getPersistor();
    return persAsPBCPers.defined_in_class();
  }

  public void change_access(d_Access_Kind visibility) {
    Proposed_Base_Class_persistor persAsPBCPers;
    persAsPBCPers = (Proposed_Base_Class_persistor) getPersistor();
    persAsPBCPers.change_access(visibility.intValue());
  }

  public String previous_name() {
    Proposed_Base_Class_persistor persAsPBCPers;
    persAsPBCPers = (Proposed_Base_Class_persistor) getPersistor();
    return persAsPBCPers.previous_name();
  }

  public String namespace_name() {
    Proposed_Base_Class_persistor p;
    p = (Proposed_Base_Class_persistor) getPersistor();
    return p.namespace_name();
  }

  public String previous_namespace_name() {
    Proposed_Base_Class_persistor p;
    p = (Proposed_Base_Class_persistor) getPersistor();
    return p.previous_namespace_name();
  }

  /**
   * Compares persistors rather than the wrappers themselves, so two wrappers over equal persistors
   * are equal; a null other throws NullPointerException.
   */
  public boolean equals(Proposed_Base_Class other) {
    return ((Proposed_Base_Class_persistor) getPersistor()).equals((Proposed_Base_Class_persistor) other.getPersistor());
  }

}
