package com.dorvevik.pm;

import java.util.ArrayList;
import java.util.List;
import oojava.Engine;
import oojava.Engine.Context;

/**
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * The natives of ExternalInterface for persistent collections (ooTreeList, ooTreeSet, ooTreeMap,
 * ooHashSet, ooHashMap, the X variants) and their iterators; one group of the chain that
 * ExternalInterfaceNatives extends.
 *
 * A collection is a stored object whose Obj.state keeps its elements (a map's keys) in order
 * under "keys", a map's values beside them under "values", and the id of its comparator under
 * "comparator" (0 for none). Lists keep the order they are given; tree sets and maps keep their
 * keys sorted, by the comparator or else by id; sets and maps keep one entry per key. With a
 * comparator, keys are matched and ordered through the persistor's cpp_compare / cpp_compare2
 * callbacks, and in hash collections also through cpp_hash / cpp_hash2. Under "size" it keeps
 * the size given at creation (the entries of a tree's node, the pages of a hash X collection's
 * bucket), from which its depth and its buckets are computed. The name maps (ooMap) of
 * ExternalInterfaceNatives keep here their integrity flag and counts of names added and removed
 * and of rehashes; printed statistics go to standard output.
 */
class CollectionNatives extends QueryNatives {
    CollectionNatives() {}

    /** An index out of range: the id that ErrorManager maps to IndexOutOfBoundsException. */
    static final long INDEX_OUT_OF_RANGE = 92;
    /**
     * An index out of range in a scalable (X) collection: an id without a mapped exception, so the
     * X persistors can catch it and answer IndexOutOfBoundsException or -1 as their callers ask.
     */
    static final long X_INDEX_OUT_OF_RANGE = 91;

    private static final String KEYS = "keys", VALUES = "values", COMPARATOR = "comparator", SIZE = "size";

    // Kinds of collection by type number

    private static boolean isList(long typeN) {
        return typeN == ooPM.ooTreeListTypeN || typeN == ooPM.ooTreeListXTypeN;
    }

    private static boolean isHash(long typeN) {
        return typeN == ooPM.ooHashSetTypeN || typeN == ooPM.ooHashMapTypeN || typeN == ooPM.ooHashSetXTypeN || typeN == ooPM.ooHashMapXTypeN;
    }

    private static boolean isMap(long typeN) {
        return typeN == ooPM.ooTreeMapTypeN || typeN == ooPM.ooHashMapTypeN || typeN == ooPM.ooHashMapXTypeN || typeN == ooPM.ooTreeMapXTypeN;
    }

    private static boolean isSorted(long typeN) {
        return !isList(typeN) && !isHash(typeN);
    }

    // The model of a collection

    /** A new, empty collection of the type near the given object, container or database, with the size given for its nodes or buckets. */
    private static long create(int slot, long near, long typeN, long comparator, int size) {
        Context c = Engine.context(slot);
        if (c.fd.get(near) == null) {
            Engine.error(c, Engine.OBJECT_NOT_FOUND, "cannot place a collection near " + Long.toHexString(near) + ": it does not exist");
            return 0;
        }
        Engine.Obj o = c.fd.newObject(c, containerNear(c, near), typeN);
        o.state.put(KEYS, new ArrayList<Long>());
        if (isMap(typeN))
            o.state.put(VALUES, new ArrayList<Long>());
        o.state.put(COMPARATOR, comparator);
        o.state.put(SIZE, size);
        return o.id;
    }

    private static Engine.Obj read(int slot, long coll) {
        return Engine.context(slot).fd.get(coll);
    }

    /** The collection, saved for an abort and update-locked; null when the lock is refused. */
    private static Engine.Obj update(int slot, long coll) {
        Context c = Engine.context(slot);
        return Engine.lock(c, coll, 1) ? c.fd.write(c, coll) : null;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Long> keys(Engine.Obj o) {
        return (ArrayList<Long>) o.state.get(KEYS);
    }

    /** A map's values, or the elements of any other collection. */
    @SuppressWarnings("unchecked")
    private static ArrayList<Long> values(Engine.Obj o) {
        return isMap(o.typeN) ? (ArrayList<Long>) o.state.get(VALUES) : keys(o);
    }

    private static long comparator(Engine.Obj o) {
        return (Long) o.state.get(COMPARATOR);
    }

    private static int size(Engine.Obj o) {
        return (Integer) o.state.get(SIZE);
    }

    /** What a caller looks for: an object and its id (0 when it has none), and the persistor to call back. */
    private static final class Probe {
        final ooScalableCollectionsPersistor persistor;
        final Object obj;
        final long id;
        Integer hash;

        Probe(ooScalableCollectionsPersistor persistor, Object obj, long id, Integer hash) {
            this.persistor = persistor;
            this.obj = obj;
            this.id = id;
            this.hash = hash;
        }

        Probe(long id) {
            this(null, null, id, null);
        }

        /** The sign of the stored key against this one, by the comparator. */
        int compareTo(long stored) {
            return obj != null ? persistor.cpp_compare(obj, stored) : persistor.cpp_compare2(id, stored);
        }

        int hash() {
            if (hash == null)
                hash = obj != null ? persistor.cpp_hash(obj) : persistor.cpp_hash2(id);
            return hash;
        }
    }

    private static boolean compared(Engine.Obj o, Probe k) {
        return k.persistor != null && comparator(o) != 0 && (k.obj != null || k.id != 0);
    }

    private static boolean matches(Engine.Obj o, long stored, Probe k) {
        if (!compared(o, k))
            return stored == k.id;
        if (stored == 0 || (isHash(o.typeN) && k.hash() != k.persistor.cpp_hash2(stored)))
            return false;
        return k.compareTo(stored) == 0;
    }

    /** The index of the first key at or after from that matches, or -1. */
    private static int find(Engine.Obj o, Probe k, int from) {
        List<Long> keys = keys(o);
        for (int i = Math.max(from, 0); i < keys.size(); i++)
            if (matches(o, keys.get(i), k))
                return i;
        return -1;
    }

    /** Where a new key goes: after the keys that sort before or with it, or at the end. */
    private static int position(Engine.Obj o, Probe k) {
        List<Long> keys = keys(o);
        int i = 0;
        if (isSorted(o.typeN))
            while (i < keys.size() && (compared(o, k) ? k.compareTo(keys.get(i)) <= 0 : Long.compareUnsigned(keys.get(i), k.id) <= 0))
                i++;
        else
            i = keys.size();
        return i;
    }

    /** Whether 0 <= index < size; if not, the error for a collection of the type is reported. */
    private static boolean inRange(int slot, long coll, int index, int size) {
        if (index >= 0 && index < size)
            return true;
        long typeN = read(slot, coll).typeN;
        Engine.error(Engine.context(slot), typeN == ooPM.ooTreeListTypeN || typeN == ooPM.ooTreeSetTypeN || typeN == ooPM.ooTreeMapTypeN
            ? INDEX_OUT_OF_RANGE : X_INDEX_OUT_OF_RANGE, "index " + index + " is out of range for size " + size);
        return false;
    }

    /** Whether 0 <= index <= size, where an insertion may go; if not, the error as inRange reports it. */
    private static boolean insertable(int slot, long coll, int index, int size) {
        return index == size || inRange(slot, coll, index, size);
    }

    private static void insert(Engine.Obj o, int at, long key, long value) {
        keys(o).add(at, key);
        if (isMap(o.typeN))
            values(o).add(at, value);
    }

    /** Adds the key, with the value for a map; a set or map keeps one entry per key. */
    private static boolean add(int slot, long coll, Probe k, long value) {
        Engine.Obj o = read(slot, coll);
        if (!isList(o.typeN) && find(o, k, 0) >= 0)
            return false;
        int at = position(o, k);
        o = update(slot, coll);
        if (o == null)
            return false;
        insert(o, at, k.id, value);
        return true;
    }

    /** Maps the key to the value; the value replaced, or 0. */
    private static long put(int slot, long coll, Probe k, long value) {
        int i = find(read(slot, coll), k, 0);
        if (i < 0) {
            add(slot, coll, k, value);
            return 0;
        }
        Engine.Obj o = update(slot, coll);
        return o == null ? 0 : values(o).set(i, value);
    }

    /** Removes the entry at the index; its key, or its value when asked. */
    private static long removeAt(int slot, long coll, int i, boolean value) {
        Engine.Obj o = update(slot, coll);
        if (o == null)
            return 0;
        long v = values(o).get(i);
        if (isMap(o.typeN))
            values(o).remove(i);
        long key = keys(o).remove(i);
        return value ? v : key;
    }

    /** Removes the key's entry; its key, or its value when asked; 0 when there is none. */
    private static long remove(int slot, long coll, Probe k, boolean value) {
        int i = find(read(slot, coll), k, 0);
        return i < 0 ? 0 : removeAt(slot, coll, i, value);
    }

    private static boolean removed(int slot, long coll, Probe k) {
        int i = find(read(slot, coll), k, 0);
        if (i >= 0)
            removeAt(slot, coll, i, false);
        return i >= 0;
    }

    /** The key's value in a map, or the stored key in any other collection; 0 when there is none. */
    private static long lookup(int slot, long coll, Probe k) {
        Engine.Obj o = read(slot, coll);
        int i = find(o, k, 0);
        return i < 0 ? 0 : values(o).get(i);
    }

    private static long at(int slot, long coll, int index) {
        List<Long> keys = keys(read(slot, coll));
        return inRange(slot, coll, index, keys.size()) ? keys.get(index) : 0;
    }

    private static long end(int slot, long coll, boolean last) {
        List<Long> keys = keys(read(slot, coll));
        return keys.isEmpty() ? 0 : keys.get(last ? keys.size() - 1 : 0);
    }

    private static void clear(int slot, long coll) {
        Engine.Obj o = update(slot, coll);
        if (o != null) {
            keys(o).clear();
            values(o).clear();
        }
    }

    /** Drops the entries whose key or value is an object that no longer exists. */
    private static void removeAllDeleted(int slot, long coll) {
        Engine.Federation fd = Engine.context(slot).fd;
        Engine.Obj o = read(slot, coll);
        for (int i = keys(o).size() - 1; i >= 0; i--) {
            long key = keys(o).get(i), value = values(o).get(i);
            if ((key != 0 && fd.get(key) == null) || (value != 0 && fd.get(value) == null))
                removeAt(slot, coll, i, false);
        }
    }

    /** The keys of another collection, each as a probe for this one. */
    private static List<Probe> probes(int slot, ooScalableCollectionsPersistor persistor, long other) {
        List<Probe> out = new ArrayList<>();
        for (long id : keys(read(slot, other)))
            out.add(new Probe(persistor, null, id, null));
        return out;
    }

    private static boolean containsAll(int slot, ooScalableCollectionsPersistor persistor, long coll, long other) {
        for (Probe k : probes(slot, persistor, other))
            if (find(read(slot, coll), k, 0) < 0)
                return false;
        return true;
    }

    private static boolean removeAll(int slot, ooScalableCollectionsPersistor persistor, long coll, long other) {
        boolean changed = false;
        for (Probe k : probes(slot, persistor, other))
            while (removed(slot, coll, k))
                changed = true;
        return changed;
    }

    private static boolean retainAll(int slot, ooScalableCollectionsPersistor persistor, long coll, long other) {
        boolean changed = false;
        List<Long> keys = keys(read(slot, coll));
        for (int i = keys.size() - 1; i >= 0; i--)
            if (find(read(slot, other), new Probe(persistor, null, keys.get(i), null), 0) < 0) {
                removeAt(slot, coll, i, false);
                changed = true;
            }
        return changed;
    }

    private static boolean addAll(int slot, ooScalableCollectionsPersistor persistor, long coll, long other, int index) {
        boolean changed = false;
        for (Probe k : probes(slot, persistor, other)) {
            if (index < 0)
                changed |= add(slot, coll, k, 0);
            else {
                Engine.Obj o = update(slot, coll);
                if (o == null)
                    return changed;
                insert(o, index++, k.id, 0);
                changed = true;
            }
        }
        return changed;
    }

    /** A new collection of the type, near the given one and with its comparator, that holds the ids. */
    private static long copyOf(int slot, long coll, long typeN, List<Long> ids) {
        Engine.Obj o = read(slot, coll);
        long copy = create(slot, coll, typeN, comparator(o), 0);
        keys(read(slot, copy)).addAll(ids);
        return copy;
    }

    private static int indexOf(int slot, long coll, Probe k, int from) {
        Engine.Obj o = read(slot, coll);
        if (from < 0 || (from > 0 && from >= keys(o).size())) {
            inRange(slot, coll, from, keys(o).size());
            return -1;
        }
        return find(o, k, from);
    }

    private static int lastIndexOf(int slot, long coll, Probe k, int before) {
        Engine.Obj o = read(slot, coll);
        if (before >= keys(o).size() || (before < 0 && !keys(o).isEmpty())) {
            inRange(slot, coll, before, keys(o).size());
            return -1;
        }
        for (int i = before; i >= 0; i--)
            if (matches(o, keys(o).get(i), k))
                return i;
        return -1;
    }

    // Creation

    static long jooTreeList_obj(ExternalInterface self, int slot, long near, int maxUsedSizePerNode, long adminCont, long arrayCont) {
        // In this stub the admin and array containers are ignored: the whole list is one object
        // placed near the given one, and only the node size is kept. In the engine, the
        // collection's administrative object and node arrays go into the containers passed.
        return create(slot, near, ooPM.ooTreeListTypeN, 0, maxUsedSizePerNode);
    }

    static long jooTreeList_cont(ExternalInterface self, int slot, long near, int maxUsedSizePerNode, long adminCont, long arrayCont) {
        return create(slot, near, ooPM.ooTreeListTypeN, 0, maxUsedSizePerNode);
    }

    static long jooSet_obj(ExternalInterface self, int slot, long near, long comparator, int maxUsedSizePerNode, long adminCont, long arrayCont) {
        return create(slot, near, ooPM.ooTreeSetTypeN, comparator, maxUsedSizePerNode);
    }

    static long jooSet_cont(ExternalInterface self, int slot, long near, long comparator, int maxUsedSizePerNode, long adminCont, long arrayCont) {
        return create(slot, near, ooPM.ooTreeSetTypeN, comparator, maxUsedSizePerNode);
    }

    static long jooTreeMap_obj(ExternalInterface self, int slot, long near, long comparator, int maxUsedSizePerNode, long adminCont, long arrayCont) {
        return create(slot, near, ooPM.ooTreeMapTypeN, comparator, maxUsedSizePerNode);
    }

    static long jooTreeMap_cont(ExternalInterface self, int slot, long near, long comparator, int maxUsedSizePerNode, long adminCont, long arrayCont) {
        return create(slot, near, ooPM.ooTreeMapTypeN, comparator, maxUsedSizePerNode);
    }

    static long jooHashSet_obj(ExternalInterface self, int slot, long near, long comparator, int bucketSize, int initialBuckets, long adminCont, long bucketCont) {
        // This stub ignores bucketSize and initialBuckets and keeps a size of 0. The keys sit in
        // one list in the order they were added, and every lookup scans that list from the start.
        // A hash set instead spreads its keys over buckets by their hash.
        return create(slot, near, ooPM.ooHashSetTypeN, comparator, 0);
    }

    static long jooHashSet_cont(ExternalInterface self, int slot, long near, long comparator, int bucketSize, int initialBuckets, long adminCont, long bucketCont) {
        return create(slot, near, ooPM.ooHashSetTypeN, comparator, 0);
    }

    static long jooHashMap_obj(ExternalInterface self, int slot, long near, long comparator, int bucketSize, int initialBuckets, long adminCont, long bucketCont) {
        return create(slot, near, ooPM.ooHashMapTypeN, comparator, 0);
    }

    static long jooHashMap_cont(ExternalInterface self, int slot, long near, long comparator, int bucketSize, int initialBuckets, long adminCont, long bucketCont) {
        return create(slot, near, ooPM.ooHashMapTypeN, comparator, 0);
    }

    static long jooTreeSetX_obj(ExternalInterface self, int slot, long near, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean completeKey) {
        return create(slot, near, ooPM.ooTreeSetXTypeN, comparator, numElements);
    }

    static long jooTreeSetX_cont(ExternalInterface self, int slot, long near, long comparator, int numElements, boolean useShortRefs, int comparisonArraySize, boolean completeKey) {
        return create(slot, near, ooPM.ooTreeSetXTypeN, comparator, numElements);
    }

    static long jooTreeMapX_obj(ExternalInterface self, int slot, long near, long comparator, int comparisonArraySize, int numElements, boolean useShortRefs, boolean completeKey) {
        return create(slot, near, ooPM.ooTreeMapXTypeN, comparator, numElements);
    }

    static long jooTreeMapX_cont(ExternalInterface self, int slot, long near, long comparator, int comparisonArraySize, int numElements, boolean useShortRefs, boolean completeKey) {
        return create(slot, near, ooPM.ooTreeMapXTypeN, comparator, numElements);
    }

    static long jooTreeListX_obj(ExternalInterface self, int slot, long near, int numElements, boolean useShortRefs) {
        return create(slot, near, ooPM.ooTreeListXTypeN, 0, numElements);
    }

    static long jooTreeListX_cont(ExternalInterface self, int slot, long near, int numElements, boolean useShortRefs) {
        return create(slot, near, ooPM.ooTreeListXTypeN, 0, numElements);
    }

    static long jooHashSetX_obj(ExternalInterface self, int slot, long near, long comparator, int pagesPerBucket) {
        return create(slot, near, ooPM.ooHashSetXTypeN, comparator, pagesPerBucket);
    }

    static long jooHashSetX_cont(ExternalInterface self, int slot, long near, long comparator, int pagesPerBucket) {
        return create(slot, near, ooPM.ooHashSetXTypeN, comparator, pagesPerBucket);
    }

    static long jooHashMapX_obj(ExternalInterface self, int slot, long near, long comparator, int pagesPerBucket) {
        return create(slot, near, ooPM.ooHashMapXTypeN, comparator, pagesPerBucket);
    }

    static long jooHashMapX_cont(ExternalInterface self, int slot, long near, long comparator, int pagesPerBucket) {
        return create(slot, near, ooPM.ooHashMapXTypeN, comparator, pagesPerBucket);
    }

    /** The comparator's id, 0 for none. */
    static long jooBTree_getComparator(ExternalInterface self, int slot, long coll) {
        return comparator(read(slot, coll));
    }

    static long jooTreeBasedCollection_getComparator(ExternalInterface self, int slot, long coll) {
        return comparator(read(slot, coll));
    }

    static long jooHashBasedCollection_getComparator(ExternalInterface self, int slot, long coll) {
        return comparator(read(slot, coll));
    }

    // ooTreeList, ooTreeSet, ooTreeMap, ooHashSet, ooHashMap: by id

    static boolean jooCollection_add(ExternalInterface self, int slot, long coll, long id) {
        return add(slot, coll, new Probe(id), 0);
    }

    static boolean jooCollection_remove(ExternalInterface self, int slot, long coll, long id) {
        return removed(slot, coll, new Probe(id));
    }

    static boolean jooCollection_contains(ExternalInterface self, int slot, long coll, long id) {
        return find(read(slot, coll), new Probe(id), 0) >= 0;
    }

    static boolean jooCollection_isEmpty(ExternalInterface self, int slot, long coll) {
        return keys(read(slot, coll)).isEmpty();
    }

    static void jooCollection_removeAllDeleted(ExternalInterface self, int slot, long coll) {
        removeAllDeleted(slot, coll);
    }

    static int jooTreeSet_size(ExternalInterface self, int slot, long coll) {
        return keys(read(slot, coll)).size();
    }

    static long jooTreeSet_first(ExternalInterface self, int slot, long coll) {
        return end(slot, coll, false);
    }

    static long jooTreeSet_last(ExternalInterface self, int slot, long coll) {
        return end(slot, coll, true);
    }

    static long jooBTree_get(ExternalInterface self, int slot, long coll, int index) {
        return at(slot, coll, index);
    }

    /** The index of the first match at or after from, or -1. */
    static int jooBTree_indexOf(ExternalInterface self, int slot, long coll, long id, int from) {
        return find(read(slot, coll), new Probe(id), from);
    }

    static boolean jooTreeSet_containsAll(ExternalInterface self, int slot, long coll, long other) {
        return containsAll(slot, null, coll, other);
    }

    static boolean jooTreeSet_retainAll(ExternalInterface self, int slot, long coll, long other) {
        return retainAll(slot, null, coll, other);
    }

    static boolean jooTreeSet_removeAll(ExternalInterface self, int slot, long coll, long other) {
        return removeAll(slot, null, coll, other);
    }

    static void jooTreeList_add(ExternalInterface self, int slot, long coll, int index, long id) {
        Engine.Obj o = read(slot, coll);
        if (insertable(slot, coll, index, keys(o).size()) && (o = update(slot, coll)) != null)
            insert(o, index, id, 0);
    }

    static void jooTreeList_set(ExternalInterface self, int slot, long coll, int index, long id) {
        Engine.Obj o = read(slot, coll);
        if (inRange(slot, coll, index, keys(o).size()) && (o = update(slot, coll)) != null)
            keys(o).set(index, id);
    }

    static void jooTreeList_remove(ExternalInterface self, int slot, long coll, int index) {
        if (inRange(slot, coll, index, keys(read(slot, coll)).size()))
            removeAt(slot, coll, index, false);
    }

    static void jooTreeMap_put(ExternalInterface self, int slot, long coll, long key, long value) {
        put(slot, coll, new Probe(key), value);
    }

    static long jooTreeMap_get(ExternalInterface self, int slot, long coll, long key) {
        return lookup(slot, coll, new Probe(key));
    }

    static boolean jooTreeMap_containsValue(ExternalInterface self, int slot, long coll, long value) {
        return values(read(slot, coll)).contains(value);
    }

    /** The keys as a new ooTreeSet. */
    static long jooTreeMap_keySet(ExternalInterface self, int slot, long coll) {
        return copyOf(slot, coll, ooPM.ooTreeSetTypeN, keys(read(slot, coll)));
    }

    /** The values as a new ooTreeList. */
    static long jooTreeMap_values(ExternalInterface self, int slot, long coll) {
        return copyOf(slot, coll, ooPM.ooTreeListTypeN, values(read(slot, coll)));
    }

    static void jooHashMap_put(ExternalInterface self, int slot, long coll, long key, long value) {
        put(slot, coll, new Probe(key), value);
    }

    static long jooHashMap_get(ExternalInterface self, int slot, long coll, long key) {
        return lookup(slot, coll, new Probe(key));
    }

    static boolean jooHashMap_containsValue(ExternalInterface self, int slot, long coll, long value) {
        return values(read(slot, coll)).contains(value);
    }

    /** The keys as a new ooHashSet. */
    static long jooHashMap_keySet(ExternalInterface self, int slot, long coll) {
        return copyOf(slot, coll, ooPM.ooHashSetTypeN, keys(read(slot, coll)));
    }

    /** The values as a new ooTreeList. */
    static long jooHashMap_values(ExternalInterface self, int slot, long coll) {
        return copyOf(slot, coll, ooPM.ooTreeListTypeN, values(read(slot, coll)));
    }

    // The same with a comparator: the probe object goes to the persistor's callbacks

    static boolean jooTreeSet_addWithCompare(ExternalInterface self, int slot, long coll, long id, ooScalableCollectionsPersistor p, Object obj) {
        return add(slot, coll, new Probe(p, obj, id, null), 0);
    }

    static boolean jooBTree_containsWithCompare(ExternalInterface self, int slot, long coll, ooScalableCollectionsPersistor p, Object obj) {
        return find(read(slot, coll), new Probe(p, obj, 0, null), 0) >= 0;
    }

    static boolean jooTreeSet_removeWithCompare(ExternalInterface self, int slot, long coll, ooScalableCollectionsPersistor p, Object obj) {
        return removed(slot, coll, new Probe(p, obj, 0, null));
    }

    static void jooTreeMap_putWithCompare(ExternalInterface self, int slot, long coll, long key, long value, ooScalableCollectionsPersistor p, Object obj) {
        put(slot, coll, new Probe(p, obj, key, null), value);
    }

    static long jooTreeMap_getWithCompare(ExternalInterface self, int slot, long coll, ooScalableCollectionsPersistor p, Object obj) {
        return lookup(slot, coll, new Probe(p, obj, 0, null));
    }

    static boolean jooHashSet_addWithCompare(ExternalInterface self, int slot, long coll, long id, ooScalableCollectionsPersistor p, Object obj) {
        return add(slot, coll, new Probe(p, obj, id, null), 0);
    }

    static boolean jooHashSet_containsWithCompare(ExternalInterface self, int slot, long coll, int hash, ooScalableCollectionsPersistor p, Object obj) {
        return find(read(slot, coll), new Probe(p, obj, 0, hash), 0) >= 0;
    }

    static boolean jooHashSet_removeWithCompare(ExternalInterface self, int slot, long coll, ooScalableCollectionsPersistor p, Object obj) {
        return removed(slot, coll, new Probe(p, obj, 0, null));
    }

    static void jooHashMap_putWithCompare(ExternalInterface self, int slot, long coll, long key, long value, ooScalableCollectionsPersistor p, Object obj) {
        put(slot, coll, new Probe(p, obj, key, null), value);
    }

    static long jooHashMap_getWithCompare(ExternalInterface self, int slot, long coll, ooScalableCollectionsPersistor p, Object obj, int hash) {
        return lookup(slot, coll, new Probe(p, obj, 0, hash));
    }

    // The default order and hash of ooCompare: by id

    static int jooCompare_compareOoId(ExternalInterface self, int slot, long a, long b) {
        return Long.compareUnsigned(a, b);
    }

    static int jooCompare_hashOoId(ExternalInterface self, int slot, long id) {
        return Long.hashCode(id);
    }

    // ooTreeSetX, ooTreeMapX, ooTreeListX

    static int jooTreeBasedCollection_size(ExternalInterface self, int slot, long coll) {
        return keys(read(slot, coll)).size();
    }

    static boolean jooTreeBasedCollection_isEmpty(ExternalInterface self, int slot, long coll) {
        return keys(read(slot, coll)).isEmpty();
    }

    static long jooTreeBasedCollection_first(ExternalInterface self, int slot, long coll) {
        return end(slot, coll, false);
    }

    static long jooTreeBasedCollection_last(ExternalInterface self, int slot, long coll) {
        return end(slot, coll, true);
    }

    static void jooTreeBasedCollection_clear(ExternalInterface self, int slot, long coll) {
        clear(slot, coll);
    }

    static void jooTreeBasedCollection_removeAllDeleted(ExternalInterface self, int slot, long coll) {
        removeAllDeleted(slot, coll);
    }

    static long jooTreeBasedCollection_get(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, int index) {
        return at(slot, coll, index);
    }

    static long jooTreeBasedCollection_get(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id) {
        return lookup(slot, coll, new Probe(p, obj, id, null));
    }

    static long jooTreeBasedCollection_get(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id, int[] comparisonArray) {
        return lookup(slot, coll, new Probe(p, obj, id, null));
    }

    static long jooTreeBasedCollection_getDefaultCompare(ExternalInterface self, int slot, long coll, long id) {
        return lookup(slot, coll, new Probe(id));
    }

    static boolean jooTreeBasedCollection_add(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id, int[] comparisonArray) {
        return add(slot, coll, new Probe(p, obj, id, null), 0);
    }

    static boolean jooTreeBasedCollection_contains(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id, int[] comparisonArray) {
        return find(read(slot, coll), new Probe(p, obj, id, null), 0) >= 0;
    }

    static boolean jooTreeBasedCollection_remove(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id, int[] comparisonArray) {
        return removed(slot, coll, new Probe(p, obj, id, null));
    }

    static boolean jooTreeBasedCollection_addAll(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return addAll(slot, p, coll, otherId, isList(read(slot, coll).typeN) ? keys(read(slot, coll)).size() : -1);
    }

    static boolean jooTreeBasedCollection_containsAll(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return containsAll(slot, p, coll, otherId);
    }

    static boolean jooTreeBasedCollection_retainAll(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return retainAll(slot, p, coll, otherId);
    }

    static boolean jooTreeBasedCollection_removeAll(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return removeAll(slot, p, coll, otherId);
    }

    static int jooTreeBasedCollection_indexOf(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id, int from) {
        return indexOf(slot, coll, new Probe(p, obj, id, null), from);
    }

    static int jooTreeBasedCollection_lastIndexOf(ExternalInterface self, int slot, ooTreeBasedCollectionsPersistor p, long coll, Object obj, long id, int before) {
        return lastIndexOf(slot, coll, new Probe(p, obj, id, null), before);
    }

    /** The value replaced, or 0. */
    static long jooTreeMapX_put(ExternalInterface self, int slot, ooTreeMapXPersistor p, long coll, Object key, long keyId, Object value, long valueId, int[] comparisonArray) {
        return put(slot, coll, new Probe(p, key, keyId, null), valueId);
    }

    /** The value removed, or 0. */
    static long jooTreeMapX_remove(ExternalInterface self, int slot, ooTreeMapXPersistor p, long coll, Object key, long keyId, int[] comparisonArray) {
        return remove(slot, coll, new Probe(p, key, keyId, null), true);
    }

    static boolean jooTreeMapX_containsValue(ExternalInterface self, int slot, ooTreeMapXPersistor p, long coll, Object value, long valueId) {
        return values(read(slot, coll)).contains(valueId);
    }

    static boolean jooTreeListX_add(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, int index, Object obj, long id) {
        Engine.Obj o = read(slot, coll);
        if (!insertable(slot, coll, index, keys(o).size()) || (o = update(slot, coll)) == null)
            return false;
        insert(o, index, id, 0);
        return true;
    }

    static boolean jooTreeListX_add(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, Object obj, long id) {
        return add(slot, coll, new Probe(id), 0);
    }

    static boolean jooTreeListX_addLast(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, Object obj, long id) {
        return add(slot, coll, new Probe(id), 0);
    }

    static boolean jooTreeListX_addAll(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, Object other, long otherId, int index) {
        return insertable(slot, coll, index, keys(read(slot, coll)).size()) && addAll(slot, p, coll, otherId, index);
    }

    static boolean jooTreeListX_contains(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, Object obj, long id) {
        return find(read(slot, coll), new Probe(id), 0) >= 0;
    }

    /** The element removed. */
    static long jooTreeListX_remove(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, int index) {
        return inRange(slot, coll, index, keys(read(slot, coll)).size()) ? removeAt(slot, coll, index, false) : 0;
    }

    static boolean jooTreeListX_remove(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, Object obj, long id) {
        return removed(slot, coll, new Probe(id));
    }

    /** Removes the elements from fromIndex up to, not including, toIndex. */
    static void jooTreeListX_removeRange(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, int fromIndex, int toIndex) {
        int size = keys(read(slot, coll)).size();
        if (insertable(slot, coll, fromIndex, size) && insertable(slot, coll, toIndex, size) && insertable(slot, coll, fromIndex, toIndex))
            for (int i = toIndex - 1; i >= fromIndex; i--)
                removeAt(slot, coll, i, false);
    }

    /** The element replaced. */
    static long jooTreeListX_set(ExternalInterface self, int slot, ooTreeListXPersistor p, long coll, int index, Object obj, long id) {
        Engine.Obj o = read(slot, coll);
        if (!inRange(slot, coll, index, keys(o).size()) || (o = update(slot, coll)) == null)
            return 0;
        return keys(o).set(index, id);
    }

    // ooHashSetX, ooHashMapX

    static int jooHashBasedCollection_size(ExternalInterface self, int slot, long coll) {
        return keys(read(slot, coll)).size();
    }

    static boolean jooHashBasedCollection_isEmpty(ExternalInterface self, int slot, long coll) {
        return keys(read(slot, coll)).isEmpty();
    }

    static void jooHashBasedCollection_clear(ExternalInterface self, int slot, long coll) {
        clear(slot, coll);
    }

    static void jooHashBasedCollection_removeAllDeleted(ExternalInterface self, int slot, long coll) {
        removeAllDeleted(slot, coll);
    }

    static boolean jooHashBasedCollection_add(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object obj, long id, int hash) {
        return add(slot, coll, new Probe(p, obj, id, hash), 0);
    }

    static boolean jooHashBasedCollection_contains(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object obj, long id, int hash) {
        return find(read(slot, coll), new Probe(p, obj, id, hash), 0) >= 0;
    }

    static boolean jooHashBasedCollection_remove(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object obj, long id, int hash) {
        return removed(slot, coll, new Probe(p, obj, id, hash));
    }

    /** The element removed, or 0. */
    static long jooHashBasedCollection_removeObject(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object obj, long id, int hash) {
        return remove(slot, coll, new Probe(p, obj, id, hash), false);
    }

    static long jooHashBasedCollection_removeObjectDefaultCompare(ExternalInterface self, int slot, long coll, long id) {
        return remove(slot, coll, new Probe(id), false);
    }

    static long jooHashBasedCollection_get(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object obj, long id, int hash) {
        return lookup(slot, coll, new Probe(p, obj, id, hash));
    }

    static boolean jooHashBasedCollection_containsAll(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return containsAll(slot, p, coll, otherId);
    }

    static boolean jooHashBasedCollection_retainAll(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return retainAll(slot, p, coll, otherId);
    }

    static boolean jooHashBasedCollection_removeAll(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object other, long otherId) {
        return removeAll(slot, p, coll, otherId);
    }

    /** The value replaced, or 0. */
    static long jooHashMapX_put(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object key, long keyId, Object value, long valueId, int hash) {
        return put(slot, coll, new Probe(p, key, keyId, hash), valueId);
    }

    static long jooHashMapX_putDefaultCompare(ExternalInterface self, int slot, long coll, long keyId, long valueId) {
        return put(slot, coll, new Probe(keyId), valueId);
    }

    static long jooHashMapX_get(ExternalInterface self, int slot, ooHashBasedCollectionsPersistor p, long coll, Object key, long keyId, int hash) {
        return lookup(slot, coll, new Probe(p, key, keyId, hash));
    }

    static long jooHashMapX_getDefaultCompare(ExternalInterface self, int slot, long coll, long keyId) {
        return lookup(slot, coll, new Probe(keyId));
    }

    static boolean jooHashMapX_containsValue(ExternalInterface self, int slot, ooHashMapXPersistor p, long coll, Object value, long valueId) {
        return values(read(slot, coll)).contains(valueId);
    }

    // Depth, limits, compaction, refresh and the buckets of hash collections

    private static int pageSize(ExternalInterface self, int slot) {
        return (int) ExternalInterfaceNatives.jooFDObj_pageSize(self, slot, Engine.FD);
    }

    /**
     * The levels of a tree whose nodes hold the number of entries given at creation (below 2, as
     * many as ooTreeListPersistor puts in a node by default): the fewest that reach every entry.
     */
    static int jooTreeBasedCollection_depth(ExternalInterface self, int slot, long coll) {
        Engine.Obj o = read(slot, coll);
        int node = size(o) >= 2 ? size(o) : (pageSize(self, slot) - 94) / 8;
        int depth = 1;
        for (long reach = node; reach < keys(o).size(); reach *= node)
            depth++;
        return depth;
    }

    /** A limit on what the collection places in one container, kept with the collection. */
    private static void limit(int slot, long coll, String kind, int max) {
        Engine.Obj o = update(slot, coll);
        if (o != null)
            o.state.put(kind, max);
    }

    static void jooBTree_maxNodesPerCountainer(ExternalInterface self, int slot, long coll, int max) {
        limit(slot, coll, "maxNodesPerContainer", max);
    }

    static void jooBTree_maxVArraysPerCountainer(ExternalInterface self, int slot, long coll, int max) {
        limit(slot, coll, "maxVArraysPerContainer", max);
    }

    static void jooHashSet_maxBucketsPerContainer(ExternalInterface self, int slot, long coll, int max) {
        limit(slot, coll, "maxBucketsPerContainer", max);
    }

    /** The model keeps no nodes apart from the entries: compacting rewrites the collection as it is. */
    static void jooBTree_compact(ExternalInterface self, int slot, long coll) {
        update(slot, coll);
    }

    static void jooTreeBasedCollection_compact(ExternalInterface self, int slot, long coll) {
        update(slot, coll);
    }

    /**
     * The model keeps one copy of a collection, the one stored, so a refresh reads nothing anew:
     * it takes the lock of the open mode (read 1, update 2, exclusive 3).
     */
    private static void refresh(int slot, long coll, int openMode) {
        Engine.lock(Engine.context(slot), coll, openMode == 3 ? 3 : openMode - 1);
    }

    static void jooCollection_refresh(ExternalInterface self, int slot, long coll, int mode) {
        refresh(slot, coll, mode);
    }

    static void jooTreeBasedCollection_refresh(ExternalInterface self, int slot, long coll, int mode) {
        refresh(slot, coll, mode);
    }

    static void jooHashBasedCollection_refresh(ExternalInterface self, int slot, long coll, int mode) {
        refresh(slot, coll, mode);
    }

    /** The hash of each entry: by the comparator, through the collection's persistor, or else by id. */
    private static List<Integer> hashes(ExternalInterface self, int slot, Engine.Obj o) {
        ooScalableCollectionsPersistor p = comparator(o) == 0 ? null : (ooScalableCollectionsPersistor) self.sessionPersistor().provideObjOrCont(o.id);
        List<Integer> out = new ArrayList<>();
        for (long id : keys(o))
            out.add(p != null ? new Probe(p, null, id, null).hash() : jooCompare_hashOoId(self, slot, id));
        return out;
    }

    /** How many of the hashes fall in each of n buckets. */
    private static int[] spread(List<Integer> hashes, int n) {
        int[] counts = new int[n];
        for (int hash : hashes)
            counts[Math.floorMod(hash, n)]++;
        return counts;
    }

    /**
     * The buckets in the directory of a hash X collection: the fewest, a power of two, with which
     * no bucket holds more ids than fit in the pages per bucket given at creation (at least one).
     */
    private static int directorySize(ExternalInterface self, int slot, Engine.Obj o, List<Integer> hashes) {
        int capacity = Math.max(1, size(o)) * pageSize(self, slot) / 8, n = 1;
        while (n < hashes.size() && java.util.Arrays.stream(spread(hashes, n)).max().getAsInt() > capacity)
            n *= 2;
        return n;
    }

    static int jooHashBasedCollection_directorySize(ExternalInterface self, int slot, long coll) {
        Engine.Obj o = read(slot, coll);
        return directorySize(self, slot, o, hashes(self, slot, o));
    }

    /** Writes to standard output the buckets of what is named: how many, how many in use, the fullest. */
    private static void printBuckets(String name, int[] counts) {
        int used = 0, fullest = 0, entries = 0;
        for (int n : counts) {
            used += n > 0 ? 1 : 0;
            fullest = Math.max(fullest, n);
            entries += n;
        }
        System.out.println(name + ": " + entries + " entries in " + counts.length + " buckets, " + used + " in use, the fullest holding " + fullest);
    }

    static void jooHashBasedCollection_statistics(ExternalInterface self, int slot, long coll) {
        Engine.Obj o = read(slot, coll);
        List<Integer> hashes = hashes(self, slot, o);
        printBuckets("Hash collection " + oid(o).getString(), spread(hashes, directorySize(self, slot, o, hashes)));
    }

    // ooMap: ExternalInterfaceNatives keeps a map's names and parameters; here its counts and integrity flag

    static final String ADDED = "added", REMOVED = "removed";
    private static final String REHASHES = "rehashes", INTEGRITY = "integrityMaintained";

    /** Adds one to the map's count of the kind: names added, names removed or rehashes. */
    static void counted(Engine.Obj map, String kind) {
        map.state.merge(kind, 1L, (a, b) -> (Long) a + (Long) b);
    }

    private static long count(Engine.Obj map, String kind) {
        return (Long) map.state.getOrDefault(kind, 0L);
    }

    /** 1 when the map has the new number of bins, with every name it had; 0 for fewer than one bin. */
    static int jooMap_rehash(ExternalInterface self, int slot, long map, long nBin) {
        Context c = Engine.context(slot);
        if (nBin < 1) {
            Engine.error(c, Engine.FAILED, "an ooMap needs at least one bin, not " + nBin);
            return 0;
        }
        Engine.Obj m = c.fd.write(c, map);
        m.fields.put("nBin", nBin);
        counted(m, REHASHES);
        return 1;
    }

    /** 1 when the counts of names added and removed and of rehashes start again from 0. */
    static int jooMap_clearParam(ExternalInterface self, int slot, long map) {
        Context c = Engine.context(slot);
        c.fd.write(c, map).state.keySet().removeAll(List.of(ADDED, REMOVED, REHASHES));
        return 1;
    }

    static boolean jooMap_getRefEnable(ExternalInterface self, int slot, long map) {
        return Boolean.TRUE.equals(read(slot, map).state.get(INTEGRITY));
    }

    static int jooMap_setRefEnable(ExternalInterface self, int slot, long map, boolean maintained) {
        Context c = Engine.context(slot);
        c.fd.write(c, map).state.put(INTEGRITY, maintained);
        return 1;
    }

    /** Writes to standard output the map's counts and parameters, and its names in their bins by the names' hashes. */
    static void jooMap_printStat(ExternalInterface self, int slot, long map) {
        Engine.Obj m = read(slot, map);
        List<Integer> hashes = new ArrayList<>();
        m.names.keySet().forEach(name -> hashes.add(name.hashCode()));
        String name = "ooMap " + oid(m).getString();
        System.out.println(name + ": " + count(m, ADDED) + " names added, " + count(m, REMOVED) + " removed, " + count(m, REHASHES) + " rehashes; maximum average density "
            + m.fields.get("maxAverageDensity") + ", growth " + m.fields.get("percentGrow") + "%");
        printBuckets(name, spread(hashes, (int) (long) (Long) m.fields.get("nBin")));
    }

    // Iterators: a position in the keys, or in a map's values, read as the collection is now

    /** What an iterator handle stands for; pos is the index of the current entry, -1 before the first. */
    static final class Walk {
        final long coll;
        final boolean values;
        int pos = -1;

        Walk(long coll, boolean values) {
            this.coll = coll;
            this.values = values;
        }
    }

    private static Walk walk(long itr) {
        return (Walk) Engine.handle(itr);
    }

    /** What the walk goes over: the keys, or a map's values (another collection's elements). */
    private static List<Long> over(int slot, Walk w) {
        Engine.Obj o = read(slot, w.coll);
        return w.values ? values(o) : keys(o);
    }

    /** The id at the position, 0 when the position is outside the collection. */
    private static long entry(int slot, Walk w, int pos) {
        List<Long> l = over(slot, w);
        return pos >= 0 && pos < l.size() ? l.get(pos) : 0;
    }

    private static long iterator(int slot, long coll, boolean values) {
        return Engine.handle(new Walk(coll, values));
    }

    private static long move(int slot, long itr, int pos) {
        Walk w = walk(itr);
        w.pos = Math.max(-1, Math.min(pos, over(slot, w).size()));
        return entry(slot, w, w.pos);
    }

    /** Positions the walk at the first entry that matches. */
    private static boolean goTo(int slot, long itr, Probe k) {
        Walk w = walk(itr);
        Engine.Obj o = read(slot, w.coll);
        int i = -1;
        if (w.values)
            i = values(o).indexOf(k.id);
        else
            i = find(o, k, 0);
        if (i >= 0)
            w.pos = i;
        return i >= 0;
    }

    private static void removeCurrent(int slot, long itr) {
        Walk w = walk(itr);
        if (w.pos >= 0 && w.pos < over(slot, w).size())
            removeAt(slot, w.coll, w.pos--, false);
    }

    private static void setCurrent(int slot, long itr, long id) {
        Walk w = walk(itr);
        if (w.pos >= 0 && w.pos < over(slot, w).size()) {
            Engine.Obj o = update(slot, w.coll);
            if (o != null)
                (w.values ? values(o) : keys(o)).set(w.pos, id);
        }
    }

    private static long currentValue(int slot, long itr) {
        Walk w = walk(itr);
        List<Long> values = values(read(slot, w.coll));
        return w.pos >= 0 && w.pos < values.size() ? values.get(w.pos) : 0;
    }

    /** Moves the current entry near the object as ooObj.move does; the id it had, or 0 without a current entry. */
    private static long moveCurrent(ExternalInterface self, int slot, long itr, long near) {
        Walk w = walk(itr);
        long current = entry(slot, w, w.pos);
        if (current == 0 || update(slot, w.coll) == null)
            return 0;
        ExternalInterfaceNatives.jooObj_moveNearObj(self, slot, current, near);
        return current;
    }

    static long jooBTree_iterator(ExternalInterface self, int slot, long coll) {
        return iterator(slot, coll, false);
    }

    static long jooTreeMap_valueIterator(ExternalInterface self, int slot, long coll) {
        return iterator(slot, coll, true);
    }

    static long jooHashMap_keyIterator(ExternalInterface self, int slot, long coll) {
        return iterator(slot, coll, false);
    }

    /** The values of a map; ooTreeListPersistor.iterator() asks for it too, and gets the list's elements. */
    static long jooHashMap_valueIterator(ExternalInterface self, int slot, long coll) {
        return iterator(slot, coll, true);
    }

    static long jooCollectionIteratorX_iterator(ExternalInterface self, int slot, long coll, boolean keys, boolean hashBased) {
        return iterator(slot, coll, !keys);
    }

    static void jooCollectionIterator_finalize(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
    }

    static void jooCollectionIteratorX_finalize(ExternalInterface self, int slot, long itr) {
        Engine.release(itr);
    }

    static boolean jooCollectionIterator_hasNext(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos + 1 < over(slot, walk(itr)).size();
    }

    static boolean jooCollectionIteratorX_hasNext(ExternalInterface self, int slot, long itr) {
        return jooCollectionIterator_hasNext(self, slot, itr);
    }

    static boolean jooCollectionIterator_hasPrevious(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos > 0;
    }

    static boolean jooCollectionIteratorX_hasPrevious(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos > 0;
    }

    static long jooCollectionIterator_next(ExternalInterface self, int slot, long itr) {
        return move(slot, itr, walk(itr).pos + 1);
    }

    static long jooCollectionIteratorX_next(ExternalInterface self, int slot, long itr) {
        return move(slot, itr, walk(itr).pos + 1);
    }

    static long jooCollectionIterator_previous(ExternalInterface self, int slot, long itr) {
        return move(slot, itr, walk(itr).pos - 1);
    }

    static long jooCollectionIteratorX_previous(ExternalInterface self, int slot, long itr) {
        return move(slot, itr, walk(itr).pos - 1);
    }

    static int jooCollectionIterator_nextIndex(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos + 1;
    }

    static int jooCollectionIteratorX_nextIndex(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos + 1;
    }

    static int jooCollectionIterator_previousIndex(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos - 1;
    }

    static int jooCollectionIteratorX_previousIndex(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos - 1;
    }

    static int jooCollectionIteratorX_currentIndex(ExternalInterface self, int slot, long itr) {
        return walk(itr).pos;
    }

    static long jooCollectionIterator_current(ExternalInterface self, int slot, long itr) {
        return entry(slot, walk(itr), walk(itr).pos);
    }

    static long jooCollectionIteratorX_current(ExternalInterface self, int slot, long itr) {
        return entry(slot, walk(itr), walk(itr).pos);
    }

    /** The value of the current key of a map. */
    static long jooCollectionIterator_currentValue(ExternalInterface self, int slot, long itr) {
        return currentValue(slot, itr);
    }

    static long jooCollectionIteratorX_currentValue(ExternalInterface self, int slot, long itr) {
        return currentValue(slot, itr);
    }

    static long jooCollectionIterator_at(ExternalInterface self, int slot, long itr, int index) {
        return move(slot, itr, index);
    }

    static long jooCollectionIteratorX_at(ExternalInterface self, int slot, long itr, int index) {
        return move(slot, itr, index);
    }

    static long jooCollectionIteratorX_goToLast(ExternalInterface self, int slot, long itr) {
        return move(slot, itr, over(slot, walk(itr)).size() - 1);
    }

    static void jooCollectionIterator_reset(ExternalInterface self, int slot, long itr) {
        walk(itr).pos = -1;
    }

    static void jooCollectionIteratorX_reset(ExternalInterface self, int slot, long itr) {
        walk(itr).pos = -1;
    }

    /** Removes the current entry; the next one follows it. */
    static void jooCollectionIterator_remove(ExternalInterface self, int slot, long itr) {
        removeCurrent(slot, itr);
    }

    static void jooCollectionIteratorX_remove(ExternalInterface self, int slot, long itr) {
        removeCurrent(slot, itr);
    }

    static void jooCollectionIterator_moveCurrentTo(ExternalInterface self, int slot, long itr, long near) {
        moveCurrent(self, slot, itr, near);
    }

    static long jooCollectionIteratorX_moveCurrentTo(ExternalInterface self, int slot, long itr, ooScalableCollectionsPersistor p, Object obj, long near) {
        return moveCurrent(self, slot, itr, near);
    }

    static void jooCollectionIterator_set(ExternalInterface self, int slot, long itr, long id) {
        setCurrent(slot, itr, id);
    }

    static void jooCollectionIteratorX_set(ExternalInterface self, int slot, long itr, ooScalableCollectionsPersistor p, Object obj, long id) {
        setCurrent(slot, itr, id);
    }

    static boolean jooCollectionIterator_goTo(ExternalInterface self, int slot, long itr, long id) {
        return goTo(slot, itr, new Probe(id));
    }

    static boolean jooTreeIterator_goTo(ExternalInterface self, int slot, long itr, ooScalableCollectionsPersistor p, Object obj) {
        return goTo(slot, itr, new Probe(p, obj, 0, null));
    }

    static boolean jooHashIterator_goTo(ExternalInterface self, int slot, long itr, int hash, ooScalableCollectionsPersistor p, Object obj) {
        return goTo(slot, itr, new Probe(p, obj, 0, hash));
    }

    static boolean jooCollectionIteratorX_goToDefaultCompare(ExternalInterface self, int slot, long itr, long id) {
        return goTo(slot, itr, new Probe(id));
    }

    static boolean jooCollectionIteratorX_goTo(ExternalInterface self, int slot, long itr, ooScalableCollectionsPersistor p, Object obj, long id, int hash) {
        return goTo(slot, itr, new Probe(p, obj, id, hash));
    }

    static boolean jooCollectionIteratorX_goTo(ExternalInterface self, int slot, long itr, ooScalableCollectionsPersistor p, long coll, Object obj, long id,
                                               int[] comparisonArray, boolean exact) {
        // This stub ignores comparisonArray and exact. It moves to the first entry the probe
        // matches, or leaves the position unchanged when nothing matches.
        return goTo(slot, itr, new Probe(p, obj, id, null));
    }
}
