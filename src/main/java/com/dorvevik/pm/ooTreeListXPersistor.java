/*
 * Bridges an ooTreeListX list to its database-side counterpart: each list operation locks the
 * session monitor, checks that the session is joined and active, and forwards the call to
 * connection() using this persistor's connectionId(). Elements travel both as the Java object and
 * as a handle, 0 for null and otherwise the handle from makePersistent, so adding or setting an
 * element also makes it persistent. Index-based calls turn the named database exceptions 91 and 92
 * into IndexOutOfBoundsException. Methods that return elements map a returned oid back to its Java
 * target through the session.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooTreeListX;
import com.dorvevik.pm.sm.PersistentClassInfo;

final public class ooTreeListXPersistor extends ooTreeBasedCollectionsPersistor {

    /**
     * Creates a new persistent list placed near the given persistor. Session and target must be
     * set before createExternalObject, because that call uses connection() and reads the list's
     * _numberOfElements and _useShortRefs through targetList(). Afterwards the list is linked back
     * to this persistor, cont() is marked as a container, and the object starts modified with no
     * fetch required.
     */
    ooTreeListXPersistor(Object target, ooObjPersistor near,
            PersistentClassInfo pinfo, int placement) {
        session(near.session());
        setTarget(target);
        setPersistentClassInfo(pinfo);
        createExternalObject(near, placement);
        ((ooTreeListX) target).setPersistor(this);
        cont().markContainer(true);
        setFetchRequired(false);
        setModified(true);
    }

    /**
     * Attaches to an object that already exists under connId and looks up class info by this
     * type's number; the state starts empty and no target is set here.
     */
    ooTreeListXPersistor(SessionPersistor sp, long connId) {
        session(sp);
        connectionId(connId);
        setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
        setFetchRequired(false);
        setObjStateEmpty();
    }

    /**
     * Sends the list's element count and short-reference flag to the database and adopts the
     * returned id as connectionId(); this overload places the list near an object, the next one
     * near a container.
     */
    @Override
    void createExternalObject(ooObjPersistor near, int clustering) {

        int numberOfElements = targetList()._numberOfElements;
        boolean useShortRefs = targetList()._useShortRefs;

        long myid = connection().ooTreeListXPersistor_createExternalObjectObj(near.connectionId(), numberOfElements,
                useShortRefs);
        connectionId(myid);
    }

    /**
     * Same as the object variant, but the new list is placed relative to a container persistor
     * through the container-specific creation entry.
     */
    void createExternalObject(ooContObjPersistor near, int clustering) {

        int numberOfElements = targetList()._numberOfElements;
        boolean useShortRefs = targetList()._useShortRefs;

        long myid = connection().ooTreeListXPersistor_createExternalObjectCont(near.connectionId(), numberOfElements,
                useShortRefs);
        connectionId(myid);
    }

    /**
     * A null object is sent with handle 0; any other object is made persistent first so its handle
     * can be stored. The finally block releases the monitor whether the call returns or throws.
     */
    @Override
    public boolean add(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            if (object == null) {
                return connection().ooTreeListXPersistor_add(this, connectionId(), object, 0);
            }
            return connection().ooTreeListXPersistor_add(this, connectionId(), object,
                    makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * A null collection is rejected before the monitor is taken, and the collection itself is made
     * persistent so its handle can be passed with index. The outer catch sits outside the
     * try/finally, so the monitor is already unlocked when error 91 or 92 is rethrown as
     * IndexOutOfBoundsException with the same message; other ObjyRuntimeExceptions pass through
     * unchanged.
     */
    public boolean addAll(int index, ooCollection object) {
        if (object == null) {
            throw new NullPointerException("The specified collection is null.");
        }
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                return connection().ooTreeListXPersistor_addAll(this, connectionId(), object,
                        makePersistent(object).connectionId(), index);
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Same null and handle rules as add(Object), sent through the addLast entry.
     */
    public boolean addLast(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            if (object == null) {
                return connection().ooTreeListXPersistor_addLast(this, connectionId(), object, 0);
            }
            return connection().ooTreeListXPersistor_addLast(this, connectionId(), object,
                    makePersistent(object).connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Inserts element at index with the same 0-or-persistent handle rule and the same translation
     * of errors 91 and 92.
     */
    public boolean add(int index, Object element) {
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                if (element == null) {
                    return connection().ooTreeListXPersistor_add(this, connectionId(), index, element, 0);
                }
                return connection().ooTreeListXPersistor_add(this, connectionId(), index, element,
                        makePersistent(element).connectionId());
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Unlike add, this never calls makePersistent, so a lookup does not store the object. Only a
     * Persistent that target_isPersistent accepts sends its real handle; null, plain objects and
     * non-persistent Persistents are all passed with handle 0.
     */
    @Override
    public boolean contains(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            if (object instanceof Persistent) {
                if (target_isPersistent((Persistent) object)) {
                    return connection().ooTreeListXPersistor_contains(this, connectionId(), object,
                            ((Persistent) object).getPersistor().connectionId());
                }
            }
            return connection().ooTreeListXPersistor_contains(this, connectionId(), object, 0);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Searches backwards from index and returns a position or -1. The three branches differ only
     * in the handle they pass: the real handle for a persistent Persistent, 0 otherwise. With
     * throwIndexExceptions false, errors 91 and 92 yield -1 instead of an exception.
     */
    public int lastIndexOf(Object object, int index, boolean throwIndexExceptions) {
        int answer = -1;
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                if (object instanceof Persistent) {
                    if (target_isPersistent((Persistent) object)) {
                        answer = connection().ooTreeBasedCollectionsPersistor_lastIndexOf(this, connectionId(), object,
                                ((Persistent) object).getPersistor().connectionId(), index);
                    } else {
                        answer = connection().ooTreeBasedCollectionsPersistor_lastIndexOf(this, connectionId(), object,
                                0, index);
                    }
                } else {
                    answer = connection().ooTreeBasedCollectionsPersistor_lastIndexOf(this, connectionId(), object, 0,
                            index);
                }
                // On an empty list with throwIndexExceptions set, a miss at a non-negative index
                // throws: index 0 throws, while index -1 returns -1. This JDK exception is not an
                // ObjyRuntimeException, so it passes the outer catch unchanged.
                if (throwIndexExceptions && answer == -1 && targetList().isEmpty() && index >= 0) {
                    IndexOutOfBoundsException newEx = new IndexOutOfBoundsException("The collection is empty.");
                    throw newEx;
                }
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                if (!throwIndexExceptions) {
                    return -1;
                } else {
                    IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                    throw newEx;
                }
            } else {
                throw ex;
            }
        }
        return answer;
    }

    /**
     * Forward counterpart of lastIndexOf, with the same handle selection, empty-list check and
     * error translation.
     */
    public int indexOf(Object object, int index, boolean throwIndexExceptions) {
        int answer = -1;
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                if (object instanceof Persistent) {
                    if (target_isPersistent((Persistent) object)) {
                        answer = connection().ooTreeBasedCollectionsPersistor_indexOf(this, connectionId(), object,
                                ((Persistent) object).getPersistor().connectionId(), index);
                    } else {
                        answer = connection().ooTreeBasedCollectionsPersistor_indexOf(this, connectionId(), object, 0,
                                index);
                    }
                } else {
                    answer = connection().ooTreeBasedCollectionsPersistor_indexOf(this, connectionId(), object, 0,
                            index);
                }
                if (throwIndexExceptions && answer == -1 && targetList().isEmpty() && index >= 0) {
                    IndexOutOfBoundsException newEx = new IndexOutOfBoundsException("The collection is empty.");
                    throw newEx;
                }
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                if (!throwIndexExceptions) {
                    return -1;
                } else {
                    IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                    throw newEx;
                }
            } else {
                throw ex;
            }
        }
        return answer;
    }

    /**
     * The iterator is created only after the session has been locked and checked as joined and
     * active.
     */
    @Override
    public com.dorvevik.db.util.ooCollectionIterator iterator() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new ooCollectionIteratorX(connection(), session(), this, true, 1);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * The SessionPersistor constructor uses this number to look up the class info for this type.
     */
    @Override
    public long getTypeNumber() {
        return ooPM.ooTreeListXTypeN;
    }

    /**
     * Unlike contains, a non-null object is made persistent before the call so that its handle can
     * be passed; null uses handle 0.
     */
    @Override
    public boolean remove(Object object) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            if (object == null) {
                return connection().ooTreeListXPersistor_remove(this, connectionId(), object, 0);
            }
            return connection().ooTreeListXPersistor_remove(this, connectionId(), object,
                    makePersistent(object).connectionId());

        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Removes by position and discards the oid the database returns; removeObject is the variant
     * that resolves it.
     */
    public void remove(int index) {
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                connection().ooTreeListXPersistor_remove(this, connectionId(), index);
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }
        }
    }

    /**
     * An oid of 0 yields null; any other oid is mapped back to its Java object through
     * provideObjOrCont while the monitor is still held.
     */
    public Object removeObject(int index) {
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                Object objectFromRemove = null;

                long oid = connection().ooTreeListXPersistor_remove(this, connectionId(), index);

                if (oid != 0) {
                    objectFromRemove = (session().provideObjOrCont(oid).getTarget());
                }

                return objectFromRemove;
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Both bounds go to the database in one call without being checked here; range errors it
     * reports as 91 or 92 become IndexOutOfBoundsException.
     */
    public void removeRange(int fromIndex, int toIndex) {
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                connection().ooTreeListXPersistor_removeRange(this, connectionId(), fromIndex, toIndex);
            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }
        }
    }

    /**
     * Replaces the element at index and ignores the oid the set call returns; setObject returns it
     * instead.
     */
    public void set(int index, Object element) {
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();
                if (element == null) {
                    connection().ooTreeListXPersistor_set(this, connectionId(), index, element, 0);
                } else {
                    connection().ooTreeListXPersistor_set(this, connectionId(), index, element,
                            makePersistent(element).connectionId());
                }

            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }

        }
    }

    /**
     * Like set, but the oid returned by the set call is resolved into its Java object, and 0 gives
     * null.
     */
    public Object setObject(int index, Object element) {
        try {
            try {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();

                long oid = 0;
                Object objectFromSet = null;

                if (element == null) {
                    oid = connection().ooTreeListXPersistor_set(this, connectionId(), index, element, 0);
                } else {
                    oid = connection().ooTreeListXPersistor_set(this, connectionId(), index, element,
                            makePersistent(element).connectionId());
                }

                if (oid != 0) {
                    objectFromSet = session().provideObjOrCont(oid).getTarget();
                }

                return objectFromSet;

            } finally {
                session().unlockMonitor();
            }
        } catch (ObjyRuntimeException ex) {
            if (ExceptionInfo.isNamedException(ex, 92)
                    || ExceptionInfo.isNamedException(ex, 91)) {
                IndexOutOfBoundsException newEx = new IndexOutOfBoundsException(ex.getMessage());
                throw newEx;
            } else {
                throw ex;
            }

        }
    }

    /**
     * Cast view of the target; a target that is not an ooTreeListX causes ClassCastException.
     */
    ooTreeListX targetList() {
        return (ooTreeListX) getTarget();
    }

}
