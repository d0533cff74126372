package com.dorvevik.pm.sm;

import java.util.Enumeration;
import java.util.Vector;

public class MemberComparison {
  private boolean allowedMatch = false;
  /**
   * Stays 0 until the first addReason call. Once addReason stores 1, later calls cannot change it.
   */
  private byte changeRequired = 0;
  private Vector reasons;
  
  boolean allowedMatch() {
    return allowedMatch;
  }

  void allowedMatch(boolean _allowedMatch) {
    allowedMatch = _allowedMatch;
  }

  byte changeRequired() {
    return changeRequired;
  }

  Vector reasons() {
    // Created lazily with room for 5. Note that warn() also creates the vector when no reason was
    // added.
    if (reasons == null) {
      reasons = new Vector(5);
    }

    return reasons;
  }

  
  /** add the specified reason, and update changeRequired
   *  to the given change type unless it is already 1
   */
  public void addReason(byte changeType, String reason) {
    // once changeRequired is 1, don't let it change
    if (changeRequired != 1)
      changeRequired = changeType;

    reasons().addElement(reason);
  }

  /**
   * Prints each reason with an SM WARNING prefix, in the order the reasons were added.
   */
  void warn(SchemaManager manager) {
    Enumeration e = reasons().elements();
    while (e.hasMoreElements())
      manager.warn("SM WARNING: " + (String)e.nextElement());
  }
}
