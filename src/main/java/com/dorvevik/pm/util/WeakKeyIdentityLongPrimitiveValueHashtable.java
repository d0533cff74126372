package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * WeakKeyIdentityLongPrimitiveValueHashtable 
 *
 * This is a special purpose Hashtable which uses weak keys (hashed by identity) and
 * having values that are primitive long values.
 *
 * The value can take on any long value including EntryNotFoundValue.
 * Clients should always use the containsKey() to see if an entry exists;
 * and then the get method to get the entry.
 *
 * This is the legal sequence:
 *
 * if(containsKey(key)) // or contains(value)
 * {
 *    long result = get(key);
 *    ....
 * }
 *
 * This (incorrect) sequence should never be used:
 *
 * long result = get(key);
 * if(result == EntryNotFoundValue)
 * {    ....
 *
 *
 */
public class WeakKeyIdentityLongPrimitiveValueHashtable extends HashtableBasic
{
    private transient WeakKeyLongPrimitiveValueHashtableEntry table[];
    private transient int count;
    private int threshold;
    private float loadFactor;
    /**
     * Returned by get(), put() and remove() for a missing key, but it is also a legal stored
     * value, so it is not a reliable miss signal.
     */
    public final static long EntryNotFoundValue = Long.MIN_VALUE;
    private ReferenceQueue queue;

    public WeakKeyIdentityLongPrimitiveValueHashtable(int _initialCapacity, float _loadFactor)
    {
        if (_initialCapacity <= 0 || _loadFactor <= 0.0)
            throw new IllegalArgumentException();
        loadFactor = _loadFactor;
        table = new WeakKeyLongPrimitiveValueHashtableEntry[_initialCapacity];
        threshold = (int)(_initialCapacity * _loadFactor);
        queue = new ReferenceQueue();
    }
    
    
    
    public WeakKeyIdentityLongPrimitiveValueHashtable(int _initialCapacity) {
        this(_initialCapacity, 0.75f);
      }
      
    
    public WeakKeyIdentityLongPrimitiveValueHashtable() {
      this(101, 0.75f);
    }
    
    public int size() 
    {
        removeGCdReferences();
        return count;
    }
    
    public boolean isEmpty()
    {
        removeGCdReferences();
        return count == 0;
    }
    

    public synchronized boolean contains(long value) {
        //
        //  all Reference-based tables must check for GC'd references as well
        //
        removeGCdReferences();
        
        WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
      for (int i = tab.length ; i-- > 0 ;) {
          WeakKeyLongPrimitiveValueHashtableEntry e = tab[i], prev=null;
          while( e!=null ) 
          {
            // Entries whose key was collected but not yet dequeued may still match here and report
            // true.
            if (e.value == value)
                  return true;
            prev = e;
            e = e.next;
           }
      }
      return false;
    }
    public synchronized boolean containsKey(Object key) {
      WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
      int hash = hashvalue(key);
      int index = (hash & 0x7FFFFFFF) % tab.length;
      WeakKeyLongPrimitiveValueHashtableEntry e = tab[index];

      for(WeakKeyLongPrimitiveValueHashtableEntry prev=null ; e != null ; e = e.next) 
      {
        Object candidateKey = e.key();
        // A collected key reads as null and never equals a non-null probe key.
        if ((e.hash == hash) && compare(candidateKey, key)) {
            return true;
        }
          prev = e;
      }
      return false;
    }

    
    public synchronized long get(Object key) {
      WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
      int hash = hashvalue(key);
      int index = (hash & 0x7FFFFFFF) % tab.length;
      WeakKeyLongPrimitiveValueHashtableEntry e = tab[index];
      for(WeakKeyLongPrimitiveValueHashtableEntry prev=null ; e != null ; e = e.next) {

      Object candidateKey = e.key();
      if ((e.hash == hash) && compare(candidateKey, key)) {
          return e.value;
      }
      prev = e;
      }
      // Callers must check containsKey() first, because a stored Long.MIN_VALUE looks the same as
      // a miss.
      return EntryNotFoundValue;
    }
    
    
    protected void rehash() { //overrides HashtableBasic method

    
      int gcCount = removeGCdReferences();
      int oldCapacity = table.length;
      WeakKeyLongPrimitiveValueHashtableEntry oldTable[] = table;

      // With 101 slots, more than 20 purged entries skips growth; the retrying put() then checks
      // the threshold again.
      if(gcCount*5 > oldCapacity) {
      //
      // If more than 20% of the entries have been garbage collected,
      // don't bother growing - just return and the growing will take 
      // place the next time that put() is called.
      //
      return;
      }

      // Entries are relinked rather than copied, so queue registration and cached hash carry over.
      int newCapacity = getNextPrime(oldCapacity*2);
      WeakKeyLongPrimitiveValueHashtableEntry newTable[] = new WeakKeyLongPrimitiveValueHashtableEntry[newCapacity];

      threshold = (int)(newCapacity * loadFactor);
      table = newTable;

      for (int i = oldCapacity ; i-- > 0 ;) 
      {
          for (WeakKeyLongPrimitiveValueHashtableEntry old = oldTable[i] ; old != null ; ) 
          {
              WeakKeyLongPrimitiveValueHashtableEntry e = old;
              old = old.next;
              
              if(e.key() != null) 
              {// don't add if GC'd

                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newTable[index];
                newTable[index] = e;
              }
              else
              {
                count--;
              }
          }
      }
    }

  public synchronized long put(Object key, long value) 
  {
      // Purging before the threshold check keeps count close to the number of live keys.
      removeGCdReferences();

      // Makes sure the key is not already in the hashtable.
      WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
      int hash = hashvalue(key);
      int index = (hash & 0x7FFFFFFF) % tab.length;
      WeakKeyLongPrimitiveValueHashtableEntry e = tab[index];
      for(WeakKeyLongPrimitiveValueHashtableEntry prev=null ; e != null ; e = e.next) 
      {
    	  Object candidateKey = e.key();
          if ((e.hash == hash) && compare(candidateKey, key)) 
          {
              long old = e.value;
              e.value = value;
              return old;
          }
    	  prev = e;
          }

      if (count >= threshold) 
      {
        // Rehash the table if the threshold is exceeded
          rehash();
        // Recomputes the bucket because rehash() may have replaced the table.
        return put(key, value);
      } 
      
      // Creates the new entry.
      e = new WeakKeyLongPrimitiveValueHashtableEntry(key, value, hash, tab[index], queue);
      tab[index] = e;
      count++;
      // Returns the not-found marker when nothing was replaced, so a previous value of
      // Long.MIN_VALUE reads the same.
      return EntryNotFoundValue;
  }

  
  public synchronized long remove(Object key) {

      removeGCdReferences();

      WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
      int hash = hashvalue(key);
      int index = (hash & 0x7FFFFFFF) % tab.length;
      WeakKeyLongPrimitiveValueHashtableEntry e = tab[index];
      for(WeakKeyLongPrimitiveValueHashtableEntry prev = null ; e != null ; e = e.next) {

      Object candidateKey = e.key();

      if ((e.hash == hash) && compare(candidateKey, key)) {
          if (prev != null) {
        prev.next = e.next;
          } else {
        tab[index] = e.next;
          }
          count--;
          long obj = e.value;
          // Clearing the reference keeps this entry off the queue, so count is not lowered twice.
          e.clearEntry();
          return obj;
      }
      prev = e;
      }
      return EntryNotFoundValue;
  }

  public synchronized void clear() 
  {
      removeGCdReferences();
      
      WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
      int index=tab.length;
      
      while(--index>=0)
      {
    	  if (tab[index] != null) 
    	  {
    		  // Clearing each entry keeps stale references from reaching the queue after count
    		  // becomes zero.
    		  tab[index].clearChain();
    	  }
          tab[index] = null;
      }
      count = 0;
  }
  
  private synchronized Object p_remove(Object ref) {
      
        //
        // The key of this entry has been garbage collected and the entry
        // was delivered by the reference queue.  Unlink it from the table.
        //
        WeakKeyLongPrimitiveValueHashtableEntry weakref = (WeakKeyLongPrimitiveValueHashtableEntry) ref;
        int hash = weakref.hash();
        long value = weakref.value();
        WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
        int index = (hash & 0x7FFFFFFF) % tab.length;
        WeakKeyLongPrimitiveValueHashtableEntry e = tab[index];

        for(WeakKeyLongPrimitiveValueHashtableEntry prev=null ; e != null ; e = e.next) {

          // Requiring a null key avoids removing a live entry that merely shares hash bucket and
          // value.
          if (e.value == value && e.key() == null) 
          {
              if (prev != null)
              {
                  prev.next = e.next;
              } else 
              {
                  tab[index] = e.next;
              }
              count--;
              // The long is autoboxed so that null can still mean no matching entry.
              Long obj = e.value;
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

        while(weakref != null) 
        {
            p_remove(weakref);
            weakref = (WeakReference) queue.poll();
            gcCount++;
        }
        return gcCount;
      }
      
      int hashvalue(Object obj){
        // Identity hashing is fixed here; this class compares keys only with ==.
        return System.identityHashCode(obj);
      }
      boolean compare(Object obj1,Object obj2){
        return (obj1 == obj2);
      }
    }
