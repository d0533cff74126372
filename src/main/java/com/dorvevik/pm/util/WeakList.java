/*
 * Keeps an append-only chain of weak links from head to tail, all registered with one queue.
 * addElement, clear, removeElement, contains and validate first drain that queue, unlinking each
 * link whose referent was collected. compact instead scans for links whose referent reads null,
 * and elements hands the current head to an enumerator.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Singly linked list whose elements are held through weak references.
 */
public class WeakList  {

  private LinkedWeakRef head;
  private LinkedWeakRef tail;
  private ReferenceQueue  queue = new ReferenceQueue();

  public final synchronized void addElement(Object obj) {

    removeGCdReferences();

    // An empty list has both ends null, so the first link becomes head and tail at once.
    if(tail == null)
      head = tail = new LinkedWeakRef(obj, queue);
    else {
      tail.next = new LinkedWeakRef(obj, queue);
      tail = tail.next;
    }
  }

  public synchronized void clear()
  {
      removeGCdReferences();
      tail = null;
      head = null;
  }
  /**
   * Matches by reference, not equals, unlinks only the first match, and moves tail back when that
   * match was last.
   */
  public final synchronized boolean removeElement(Object obj) {

    removeGCdReferences();

    LinkedWeakRef r = head;
    LinkedWeakRef prev = null;

    while(r != null) {
      Object elem = r.get();
      if (elem == obj) {
	if(r == head) {
          head = r.next;
	  if(head == null)
	    tail = null;
	}
        else {
          prev.next = r.next;
	  if(r == tail)
	    tail = prev;
        }
	r.clear();
    
        return true;
      }
      prev = r;
      r = r.next;
    }
    return false;
  }  

  public final boolean contains(Object elem) {

    removeGCdReferences();
    LinkedWeakRef r = head;
    while(r != null) {
      if(r.get() == elem)
	return true;
      r = r.next;
    }
    return false;
  }  

  /**
   * Returns the number of links with a null referent that were unlinked; prev advances only past
   * live links. Example: live, dead, dead gives 2, with tail moved back to the live link.
   */
  public final synchronized int compact() {

    int count=0;

    LinkedWeakRef r = head;
    LinkedWeakRef prev = null;

    while(r != null) {

      Object obj = r.get();
      if(obj == null) {
	count++;
        if(r == head) {
          head = r.next;
	  if(head == null) {
	    tail = null;
	    return count;
	  }
	} else {
          prev.next = r.next;
	  if(r == tail)
	    tail = prev;
	}
      }
      else
	prev = r;
      
      r = r.next;
    }
    return count;
  }

  /**
   * Any failure throws, so the method only ever returns true.
   */
  public final synchronized boolean validate() {
    boolean ok = true;
    LinkedWeakRef r = head;
    LinkedWeakRef p = null;

    removeGCdReferences();

    java.util.Vector visited = new java.util.Vector(100,100);

    while(r != null) {
      if(visited.contains(r)) {
	ok = false;
	throw new com.dorvevik.db.ObjyRuntimeException("cycle in linked list");
      }
      visited.addElement(r);
      p = r;
      r = r.next;
    }

    if(tail != p) {
      ok = false;
      throw new com.dorvevik.db.ObjyRuntimeException("tail does not point to end of list");
    }

    if(tail != null && tail.next != null) {
      ok = false;
      throw new com.dorvevik.db.ObjyRuntimeException("tail.next is not null");
    }
    return ok;
  }

  /**
   * Counts every link, including collected ones not yet unlinked, since it neither drains the
   * queue nor reads referents.
   */
  public final synchronized int size() {

    int count=0;

    LinkedWeakRef r = head;

    while(r != null) {
      count++;
      r = r.next;
    }
    return count;
  }

  public java.util.Enumeration elements() {
    return new WeakListEnumerator(head);
  }

  /**
   * Finds the queued link by identity; returns null when it is no longer in the list, as after
   * clear.
   */
  private synchronized Object p_remove(Object ref) {

    //
    // The referent of this link has been garbage collected and the link
    // was delivered by the reference queue.  Unlink it from the list.
    //
    LinkedWeakRef weakref = (LinkedWeakRef) ref;
    LinkedWeakRef r = head;
    LinkedWeakRef prev = null;

    while(r != null) {

      if( r == weakref) {
	if(r == head) {
          head = r.next;
	  if(head == null)
	    tail = null;
	} else {
          prev.next = r.next;
	  if(r == tail)
	    tail = prev;
	}
	weakref.clear();
	return weakref;
      }
      prev = r;
      r = r.next;
    }
    return null;
  }

  private int removeGCdReferences() {

    WeakReference weakref = (WeakReference) queue.poll();
    int gcCount = 0;

    while(weakref != null) {

      p_remove(weakref);
      weakref = (WeakReference) queue.poll();
      gcCount++;
    }
    return gcCount;
  }

}
