package com.dorvevik.pm.util;

/**
 * Enumerates the elements of a WeakList that have not been garbage collected.
 */
class WeakListEnumerator  
 implements java.util.Enumeration {

  private LinkedWeakRef current;

  WeakListEnumerator(LinkedWeakRef head) {
    current = head;
  }

  public boolean hasMoreElements() {
      return (current != null);
  }

  /** returns the next object in the list
  * Note that the result is null when no live element remains.
  */
  public Object nextElement() {

      if (current == null)
      return null;
      
      // Links with collected referents are skipped, so hasMoreElements() can report true even
      // though this call ends up returning null.
      Object obj = current.get();
      while(obj == null && current != null)
      {
        current = current.next;
    	if (current != null)
    	{
    		obj = current.get();
    	}
    	else
    	{
    		return null;
    	}
      }
      
      // Advances past the returned link, so the next call starts from its successor.
      current = current.next;
      return obj;
  }
}
