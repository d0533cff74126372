package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the keys or values of a WeakKeyHashtable, skipping entries
 * whose keys have been garbage collected.
 */
class WeakKeyHashtableEnumerator
 implements Enumeration {

  /**
   * True to return keys, false to return values.
   */
  boolean keys;
  int index;
  WeakKeyHashtableEntry table[];
  WeakKeyHashtableEntry entry = null;
  /**
   * A strong reference to the current key, so it cannot be collected between positioning and
   * nextElement().
   */
  Object entryKey = null;

  WeakKeyHashtableEnumerator(WeakKeyHashtableEntry table[], boolean keys) {
    this.table = table;
    this.keys = keys;
    // Walks buckets from the last index down to zero, as the table's own scans do.
    this.index = table.length;
    positionToNextEntry();
  }

  public boolean hasMoreElements() {
    return (entry != null);
  }

  public Object nextElement() {

    if (entry == null)
      throw new NoSuchElementException("WeakKeyHashtableEnumerator");

    Object answer = keys ? entryKey : entry.value;
    positionToNextEntry();
    return answer;
  }


  private void positionToNextEntry() { 
      //
      //  NOTE: We first need to reposition to the next non-GC'd entry. It is
      //  important to do that first because calling the key() method on the
      //  WeakReference can cause it to become a strong reference!
      //
    if (entry == null)       
      positionToNextSlot();
    else {
      entry = entry.next;
      if (entry == null)  {
	positionToNextSlot();
      } else {

	entryKey = entry.key(); 
      }
    }
    // Entries whose keys are already collected are skipped, so hasMoreElements() reports only
    // entries that have a live key.
    while(entry != null && entryKey == null)
    {
        entry = entry.next;
        if (entry == null)  {
      	positionToNextSlot();
        } else {

      	entryKey = entry.key(); 
        }
    }
  }


  private void positionToNextSlot() {
    entryKey = null;
    while (index-- > 0) {
	if ((entry = table[index]) != null) {
	    entryKey = entry.key();
	    return;
	}
    }
  }
}
