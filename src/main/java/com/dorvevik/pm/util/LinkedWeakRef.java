package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * This is a weak reference with a link to the next one, forming a linked list.
 */
class LinkedWeakRef extends WeakReference {
    
    /**
     * Link to the following reference; set only at construction here.
     */
    protected LinkedWeakRef next;
    
    protected LinkedWeakRef(Object obj, ReferenceQueue _queue) {
        this(obj, null, _queue);
    }
    
    protected LinkedWeakRef(Object obj, LinkedWeakRef _next, ReferenceQueue _queue) {
        super (obj, _queue);
        next=_next;
    }
    
}
