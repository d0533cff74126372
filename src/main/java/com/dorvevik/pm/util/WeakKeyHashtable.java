package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

/**
 * Hashtable whose keys are held through weak references; entries whose
 * keys have been garbage collected are dropped from the table.
 */
public class WeakKeyHashtable extends HashtableBasic {

  /**
   * Each bucket is a singly linked chain of entries, newest first; an entry's own weak reference
   * holds the key.
   */
  private transient WeakKeyHashtableEntry table[];
  private transient int count;
  private int threshold;
  private float loadFactor;
  /**
   * Entries are registered with this queue, so an entry whose key is collected is queued here for
   * unlinking.
   */
  private ReferenceQueue  queue;

  public WeakKeyHashtable(int _initialCapacity, float _loadFactor) {
      if (_initialCapacity <=0 || _loadFactor <= 0.0)
	  throw new IllegalArgumentException();
      loadFactor = _loadFactor;
      table = new WeakKeyHashtableEntry[_initialCapacity];
      // Capacity 101 with load factor 0.75 gives threshold 75, so the 76th insert triggers
      // rehash().
      threshold = (int)(_initialCapacity * _loadFactor);
      queue = new ReferenceQueue();
  }

  public WeakKeyHashtable(int _initialCapacity) {
    this(_initialCapacity, 0.75f);
  }

  public WeakKeyHashtable() {
    this(101, 0.75f);
  }

  public int size() {
    removeGCdReferences();
    return count;
  }

  public boolean isEmpty() {
    removeGCdReferences();
    return count == 0;
  }

  public synchronized Enumeration keys() {
    removeGCdReferences();
    return new WeakKeyHashtableEnumerator(table, true);
  }

  public synchronized Enumeration elements() {
    removeGCdReferences();
    return new WeakKeyHashtableEnumerator(table, false);
  }

  public synchronized boolean contains(Object value) {
    //
    //  all Reference-based tables must check for GC'd references as well
    //
    removeGCdReferences();
    

    if (value == null) {
      throw new NullPointerException();
    }

    WeakKeyHashtableEntry tab[] = table;
	// Scans every bucket because values are not hashed, and unlinks entries with collected keys on
	// the way.
	for (int i = tab.length ; i-- > 0 ;) {
	        WeakKeyHashtableEntry e = tab[i], prev=null;
	    	while( e!=null ) {
	    		if(e.key() == null) {
	    		    if(prev == null)
	    			  tab[i] = e.next;
	    		    else
	    			  prev.next = e.next;
	    		    count--;
	    		    e = e.next;
	    		}
			else if (compare(e.value, value))
	        		return true;
	    	    else {
	            	    prev = e;
	            	    e = e.next;
	        	}
	        }
	}
    return false;
  }

  public synchronized boolean containsKey(Object key) {
    WeakKeyHashtableEntry tab[] = table;
    int hash = hashvalue(key);
    // Masking the sign bit keeps the index non-negative for negative hash codes, e.g. -7 &
    // 0x7FFFFFFF is positive.
    int index = (hash & 0x7FFFFFFF) % tab.length;
    WeakKeyHashtableEntry e = tab[index];
    for(WeakKeyHashtableEntry prev=null ; e != null ; e = e.next) {

	Object candidateKey = e.key();
	if(candidateKey == null) {
	    //
	    // entry has been removed by the GC.  Let's remove the entry from 
	    // the hashtable now
	    //
	    if(prev == null)
		tab[index] = e.next;
	    else 
		prev.next = e.next;
	    count--;
	    // prev is left unchanged so that it still points at the last live entry once the dead one
	    // is unlinked.
	    continue;
	}

	if ((e.hash == hash) && compare(candidateKey, key)) {
	    return true;
	}
	prev = e;
    }
    return false;
  }

  public synchronized Object get(Object key) {
    WeakKeyHashtableEntry tab[] = table;
    int hash = hashvalue(key);
    int index = (hash & 0x7FFFFFFF) % tab.length;
    WeakKeyHashtableEntry e = tab[index];
    for(WeakKeyHashtableEntry prev=null ; e != null ; e = e.next) {

	Object candidateKey = e.key();
	if(candidateKey == null) {
	    //
	    // entry has been removed by the GC.  Let's remove the entry from 
	    // the hashtable now
	    //
	    if(prev == null)
		tab[index] = e.next;
	    else 
		prev.next = e.next;
	    count--;
	    continue;
	}

	if ((e.hash == hash) && compare(candidateKey, key)) {
	    return e.value;
	}
	prev = e;
    }
    return null;
  }

  protected void rehash() {

    
    // Purging first means count reflects live entries before deciding whether to grow.
    int gcCount = removeGCdReferences();
    int oldCapacity = table.length;
    WeakKeyHashtableEntry oldTable[] = table;

    // With 101 slots, more than 20 reclaimed entries skips growth; put() then retries and may
    // still grow.
    if(gcCount*5 > oldCapacity) {
	//
	// If more than 20% of the entries have been garbage collected,
	// don't bother growing - just return and the growing will take 
	// place the next time that put() is called.
	//
	return;
    }

    int newCapacity = getNextPrime(oldCapacity*2);
    WeakKeyHashtableEntry newTable[] = new WeakKeyHashtableEntry[newCapacity];

    threshold = (int)(newCapacity * loadFactor);
    table = newTable;

    // Entries are moved rather than copied, so each keeps its registration with the queue.
    for (int i = oldCapacity ; i-- > 0 ;) {
	for (WeakKeyHashtableEntry old = oldTable[i] ; old != null ; ) {
	    
	    WeakKeyHashtableEntry e = old;
	    old = old.next;
	    if(e.key() != null) {// don't add if GC'd

		int index = (e.hash & 0x7FFFFFFF) % newCapacity;
		e.next = newTable[index];
		newTable[index] = e;
	    }
	    else
		count--;
	}
    }
  }

  public synchronized Object put(Object key, Object value) {

    // Purging first keeps count low enough that the threshold test below rarely triggers needless
    // growth.
    removeGCdReferences();
	    
    // Make sure the value is not null
    if (value == null) {
      // A null value is refused; get() uses null to report a missing key.
      throw new NullPointerException();
    }

    // Makes sure the key is not already in the hashtable.
    WeakKeyHashtableEntry tab[] = table;
    int hash = hashvalue(key);
    int index = (hash & 0x7FFFFFFF) % tab.length;
    WeakKeyHashtableEntry e = tab[index];
    for(WeakKeyHashtableEntry prev=null ; e != null ; e = e.next) {

	Object candidateKey = e.key();
	if(candidateKey == null) {
	    //
	    // entry has been removed by the GC.  Let's remove the entry from 
	    // the hashtable now
	    //
	    if(prev == null)
		tab[index] = e.next;
	    else 
		prev.next = e.next;
	    count--;
	    continue;
	}

        // An existing key keeps its entry and hash; only the value is swapped and the old one
        // returned.
        if ((e.hash == hash) && compare(candidateKey, key)) {
	    Object old = e.value;
	    e.value = value;
	    return old;
	}
	prev = e;
    }

    if (count >= threshold) {
      // Rehash the table if the threshold is exceeded
      rehash();

      // Repeats the whole insert because rehash() may have replaced table, which makes tab and
      // index stale.
      return put(key, value);
    } 
    // Creates the new entry.
    e = new WeakKeyHashtableEntry(key, value, hash, tab[index], queue);
    tab[index] = e;
    count++;
    return null;
  }

  public synchronized Object remove(Object key) {

    removeGCdReferences();

    WeakKeyHashtableEntry tab[] = table;
    int hash = hashvalue(key);
    int index = (hash & 0x7FFFFFFF) % tab.length;
    WeakKeyHashtableEntry e = tab[index];
    for(WeakKeyHashtableEntry prev = null ; e != null ; e = e.next) {

	Object candidateKey = e.key();

	// skip entries whose key was collected but not yet enqueued
	if (candidateKey != null && (e.hash == hash) && compare(candidateKey, key)) {
	    if (prev != null) {
		prev.next = e.next;
	    } else {
		tab[index] = e.next;
	    }
	    count--;
	    Object obj = e.value;
	    // Clearing the reference stops the removed entry from later being queued and counted a
	    // second time.
	    e.clearEntry();
	    return obj;
	}
	prev = e;
    }
    return null;
  }

  public synchronized void clear() {
    WeakKeyHashtableEntry tab[] = table;
    int index=tab.length;
    while(--index>=0)
    {
    	if (tab[index] != null) {
    		// Clearing each entry keeps it from arriving on the queue after count is reset to
    		// zero.
    		tab[index].clearChain();
    	}
    	tab[index] = null;
    }
    count = 0;
  }

  
  /**
   * Matches the queued entry by identity, so only that entry is unlinked from its bucket.
   */
  private synchronized Object p_remove(Object ref) {

    //
    // The key of this entry has been garbage collected and the entry
    // was delivered by the reference queue.  Unlink it from the table.
    //
    WeakKeyHashtableEntry weakref = (WeakKeyHashtableEntry) ref;
    int hash = weakref.hash();
    WeakKeyHashtableEntry tab[] = table;
    int index = (hash & 0x7FFFFFFF) % tab.length;
    WeakKeyHashtableEntry e = tab[index];
    for(WeakKeyHashtableEntry prev=null ; e != null ; e = e.next) {

        if (e == weakref) {
	    if (prev != null) {
		prev.next = e.next;
	    } else {
		tab[index] = e.next;
	    }
	    count--;
	    Object obj = e.value;
	    e.clearEntry();
	    return obj;
	}
	prev = e;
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
  /**
   * Subclasses override this together with compare() to choose equality or identity semantics.
   */
  int hashvalue(Object obj){
    return obj.hashCode();
  }
  boolean compare(Object obj1,Object obj2){
    return obj1.equals(obj2);
  }
}
