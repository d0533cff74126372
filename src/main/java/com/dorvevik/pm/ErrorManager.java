/*
 * Gathers errors reported during native calls and turns them into Java exceptions when the caller
 * asks. Kernel errors pile up in kernelErrors until checkRegisteredErrors picks the first one
 * above level 1 and throws an exception chosen by its level and id. Fetch errors pile up in
 * fetchErrors until getFetchErrors hands them off. An active-schema exception is held as a long
 * handle in a transmitter until handleActiveSchemaExceptions rethrows it. Pending lists are
 * swapped for fresh vectors rather than cleared. registerFetchError consumes any pending kernel
 * errors into its own message, so the order of registering and checking decides which path reports
 * them.
 */
package com.dorvevik.pm;

import com.dorvevik.as.AccessDeletedAttribute;
import com.dorvevik.as.AccessDenied;
import com.dorvevik.as.AddAssocError;
import com.dorvevik.as.AddProposedBaseClassError;
import com.dorvevik.as.AddProposedPropertyErrorHi;
import com.dorvevik.as.AddProposedPropertyErrorLo;
import com.dorvevik.as.AlreadyProposedInClass;
import com.dorvevik.as.ArrayBoundsError;
import com.dorvevik.as.AssignToMO;
import com.dorvevik.as.AssignToNullMO;
import com.dorvevik.as.AttributeOutOfRange;
import com.dorvevik.as.AttributeTypeError;
import com.dorvevik.as.BadProposedVArrayElementType;
import com.dorvevik.as.BadVArrayType;
import com.dorvevik.as.BasicModifyError;
import com.dorvevik.as.CantAddModule;
import com.dorvevik.as.CantFindModule;
import com.dorvevik.as.CantFindRelInverse;
import com.dorvevik.as.CantOpenModule;
import com.dorvevik.as.ConstructNumericValueError;
import com.dorvevik.as.ConvertDeepPositionToInt;
import com.dorvevik.as.DefaultValueForUnevolvedClass;
import com.dorvevik.as.DelAssocError;
import com.dorvevik.as.DeletedClassObjectDependency;
import com.dorvevik.as.DynRelAccessError;
import com.dorvevik.as.EvolutionError;
import com.dorvevik.as.FailedToCreatePersistentObject;
import com.dorvevik.as.FailedToFindClassByNameError;
import com.dorvevik.as.FailedToFindClassByNumberError;
import com.dorvevik.as.FailedToFindMemberByNameError;
import com.dorvevik.as.FailedToOpenObject;
import com.dorvevik.as.FailedToReopenFD;
import com.dorvevik.as.FailedToRestartTransaction;
import com.dorvevik.as.GetAssocError;
import com.dorvevik.as.IllegalCategoryOfClassObject;
import com.dorvevik.as.IllegalNumericCompare;
import com.dorvevik.as.IllegalNumericConvert;
import com.dorvevik.as.InactiveTransactionOpen;
import com.dorvevik.as.InheritsFromSelfError;
import com.dorvevik.as.InitItrError;
import com.dorvevik.as.InvalidHandle;
import com.dorvevik.as.InvalidShape;
import com.dorvevik.as.LostNameOfEvolvedClass;
import com.dorvevik.as.ModuleInitError;
import com.dorvevik.as.NameAlreadyInModule;
import com.dorvevik.as.NameAlreadyProposedInModule;
import com.dorvevik.as.NameNotInModule;
import com.dorvevik.as.NonHandleClassObject;
import com.dorvevik.as.NonPersistentClassObject;
import com.dorvevik.as.NotOptimizedStringType;
import com.dorvevik.as.ProposeBadRel;
import com.dorvevik.as.ProposeDynShortRel;
import com.dorvevik.as.ProposeEvolAndVers;
import com.dorvevik.as.ProposeEvolutionOfInternal;
import com.dorvevik.as.ProposeVArrayPersistentError;
import com.dorvevik.as.ProposedBasicAttributeTypeError;
import com.dorvevik.as.SetAssocError;
import com.dorvevik.as.StringBoundsError;
import com.dorvevik.as.SubAssocError;
import com.dorvevik.as.UnnamedObjectError;
import com.dorvevik.as.VArrayBoundsError;
import com.dorvevik.as.WrongCategoryOfNewObject;
import com.dorvevik.as.WrongStringType;
import com.dorvevik.as.asException;
import com.dorvevik.db.CannotUpgradeLockException;
import com.dorvevik.db.DatabaseIsReadOnlyException;
import com.dorvevik.db.DeadlockException;
import com.dorvevik.db.ExpressionEvaluationException;
import com.dorvevik.db.ExpressionSetupException;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyFatalRuntimeException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.pm.asexcep.asException_persistor;
import com.dorvevik.pm.util.LongKeyHashtable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One instance per ExternalInterface; every session lookup goes through that interface's
 * sessionPersistor, and all the pending state below belongs to the instance.
 */
final class ErrorManager {

    /**
     * Source of the session persistor used by session(), handleActiveSchemaExceptions and
     * cpp_newNativeOCDB.
     */
    private ExternalInterface externalInterface;
    /**
     * Kernel errors waiting to be checked, in arrival order; methods replace the whole vector
     * instead of clearing it, so a vector taken out by checkRegisteredErrors or cpp_newNativeOCDB
     * keeps its contents.
     */
    private Vector<ExceptionInfo> kernelErrors = new Vector<>(5);
    /**
     * Fetch errors waiting for getFetchErrors; each entry already carries in its message any
     * kernel errors that were pending when it was registered.
     */
    private Vector<FetchErrorInfo> fetchErrors = new Vector<>(5);

    /**
     * Holds a long exception handle, starting at 0; handleActiveSchemaExceptions treats 0 as no
     * pending exception.
     */
    private ASExceptionTransmitter activeSchemaExceptionTransmitter = new ASExceptionTransmitter(0);

    ErrorManager(final ExternalInterface _externalInterface) {
        externalInterface = _externalInterface;
    }
    
    // ************************ Error implementation
    private void cpp_registerKernelError(final int errorLevel, final long errorId, final String errorMessage) {
        // Appends at the end with no filtering, so duplicates and level 0 or 1 entries are kept;
        // only interpretation later decides what is thrown.
        kernelErrors.addElement(new ExceptionInfo(errorLevel, errorId, errorMessage));
    }

    /**
     * Called from C++ to create an array large enough to hold the errors before transfering them
     */
    private void cpp_createErrorVector(final int size) {
        // Replaces the list with an empty one of the given capacity, dropping any errors still
        // pending; the size only reserves room, and a negative size makes the Vector constructor
        // throw IllegalArgumentException.
        kernelErrors = new Vector<>(size);
    }

    /**
     * Records a failed member fetch and folds every pending kernel error into its message.
     * Example: message "fetch failed" with pending errors "m1" and "m2" gets a "Possible Cause: "
     * line, then one "Kernel Error: " line for m1 and one for m2. kernelErrors is left empty, so a
     * later checkRegisteredErrors throws nothing for those two.
     */
    void registerFetchError(final String memberName, final int DB, final int OC, final int page, final int slot, final long typeN, final int[] indexes, String errorMessage) {
        // fill in detailed err messages from Kernel errors, if any
        int size = 0;
        ExceptionInfo kernelExInfo = null;
        if((size = kernelErrors.size()) > 0)
        {
            errorMessage += "\nPossible Cause: ";
            // The size is read once before the loop and index 0 is removed on each pass, so the
            // vector is drained completely and messages are appended in their original order.
            for(int i = 0; i < size; i++)
            {
                kernelExInfo = kernelErrors.remove(0);
                errorMessage += "\nKernel Error: " + kernelExInfo.getMessage();
            }
        }

        // DB, OC, page, slot and typeN are passed on unchanged; FetchErrorInfo combines them into
        // an ooId.
        fetchErrors.addElement(new FetchErrorInfo(memberName, DB, OC, page, slot, typeN, indexes, errorMessage));
    }

    void clearKernelErrors() {
        // Skipping the swap when the list is already empty avoids an allocation; fetch errors and
        // the active-schema handle are untouched either way.
        if (kernelErrors.size() == 0) {
            return;
        }
        kernelErrors = new Vector<>(5);
    }

    void checkRegisteredErrors() {
        checkRegisteredErrors(false);
    }

    void checkRegisteredErrors(final boolean forItrNext) {
        if (kernelErrors.size() == 0) {
            return;
        }
        // The list is detached before interpretation, so kernelErrors is empty afterwards even
        // when interpretKernelErrors throws.
        final Vector<ExceptionInfo> kernelErrorsCopy = kernelErrors;
        kernelErrors = new Vector<>(5);
        interpretKernelErrors(kernelErrorsCopy, forItrNext);
    }

    Vector<FetchErrorInfo> getFetchErrors() {
        // Returns null, not an empty vector, when nothing was recorded; otherwise the caller gets
        // the accumulated vector and a new one starts, so each fetch error is returned at most
        // once.
        if (fetchErrors.size() == 0) {
            return null;
        }
        final Vector<FetchErrorInfo> temp = fetchErrors;
        fetchErrors = new Vector<>(5);
        return temp;
    }

    void copyErrors(final Vector<ExceptionInfo> errors) {
        // Replaces rather than merges, and stores the given vector itself, so later registrations
        // go into the caller's vector and the previously pending vector is no longer referenced
        // here.
        kernelErrors = errors;
    }
    
    public SessionPersistor session() {
        // Looked up on each call rather than cached, so it reflects whatever the ExternalInterface
        // returns at that moment.
        return externalInterface.sessionPersistor();
    }

    public void clearActiveSchemaExceptions() {
        // Resets the handle to 0, the value handleActiveSchemaExceptions treats as no exception.
        activeSchemaExceptionTransmitter.setException(0);
    }

    public void handleActiveSchemaExceptions() throws asException {
        // The handle is read but not reset here, so until clearActiveSchemaExceptions runs, a
        // second call finds the same nonzero handle and throws again.
        final long actualException = activeSchemaExceptionTransmitter.getException();
        if (actualException != 0) {
            // The session persistor resolves the nonzero handle into a persistor whose code()
            // selects the case and whose getTarget() is the exception object that gets thrown.
            final asException_persistor asExP = externalInterface.sessionPersistor().provide_asException(actualException);
            // Each case casts the target to the class its code names, so the target must be of
            // that class or the cast raises ClassCastException in place of the schema exception.
            switch (asExP.code()) {
                case asException.FailedToFindClassByNumberError_t:
                    throw (FailedToFindClassByNumberError) asExP.getTarget();
                case asException.ConstructNumericValueError_t:
                    throw (ConstructNumericValueError) asExP.getTarget();
                case asException.UnnamedObjectError_t:
                    throw (UnnamedObjectError) asExP.getTarget();
                case asException.AddProposedPropertyErrorHi_t:
                    throw (AddProposedPropertyErrorHi) asExP.getTarget();
                case asException.AddProposedPropertyErrorLo_t:
                    throw (AddProposedPropertyErrorLo) asExP.getTarget();
                case asException.NonHandleClassObject_t:
                    throw (NonHandleClassObject) asExP.getTarget();
                case asException.ModuleInitError_t:
                    throw (ModuleInitError) asExP.getTarget();
                case asException.CantFindModule_t:
                    throw (CantFindModule) asExP.getTarget();
                case asException.CantOpenModule_t:
                    throw (CantOpenModule) asExP.getTarget();
                case asException.FailedToRestartTransaction_t:
                    throw (FailedToRestartTransaction) asExP.getTarget();
                case asException.NameAlreadyInModule_t:
                    throw (NameAlreadyInModule) asExP.getTarget();
                case asException.NameNotInModule_t:
                    throw (NameNotInModule) asExP.getTarget();
                case asException.NameAlreadyProposedInModule_t:
                    throw (NameAlreadyProposedInModule) asExP.getTarget();
                case asException.ConvertDeepPositionToInt_t:
                    throw (ConvertDeepPositionToInt) asExP.getTarget();
                case asException.InvalidHandle_t:
                    throw (InvalidHandle) asExP.getTarget();
                case asException.AssignToNullMO_t:
                    throw (AssignToNullMO) asExP.getTarget();
                case asException.EvolutionError_t:
                    throw (EvolutionError) asExP.getTarget();
                case asException.AttributeTypeError_t:
                    throw (AttributeTypeError) asExP.getTarget();
                case asException.ArrayBoundsError_t:
                    throw (ArrayBoundsError) asExP.getTarget();
                case asException.VArrayBoundsError_t:
                    throw (VArrayBoundsError) asExP.getTarget();
                case asException.BasicModifyError_t:
                    throw (BasicModifyError) asExP.getTarget();
                case asException.DeletedClassObjectDependency_t:
                    throw (DeletedClassObjectDependency) asExP.getTarget();
                case asException.BadProposedVArrayElementType_t:
                    throw (BadProposedVArrayElementType) asExP.getTarget();
                case asException.AddProposedBaseClassError_t:
                    throw (AddProposedBaseClassError) asExP.getTarget();
                case asException.InvalidShape_t:
                    throw (InvalidShape) asExP.getTarget();
                case asException.BadVArrayType_t:
                    throw (BadVArrayType) asExP.getTarget();
                // Five consecutive codes, and SubFromOneRel_t below, all map to DynRelAccessError.
                case asException.AccessToManyRelAsToOne_t:  // fall through
                case asException.IterateToOneRel_t:
                case asException.SetToManyRelAsToOne_t:
                case asException.AddToOneRel_t:
                case asException.UnknownRelAccess_t:
                    throw (DynRelAccessError) asExP.getTarget();
                case asException.GetAssocError_t:
                    throw (GetAssocError) asExP.getTarget();
                case asException.SetAssocError_t:
                    throw (SetAssocError) asExP.getTarget();
                case asException.DelAssocError_t:
                    throw (DelAssocError) asExP.getTarget();
                case asException.AddAssocError_t:
                    throw (AddAssocError) asExP.getTarget();
                case asException.SubAssocError_t:
                    throw (SubAssocError) asExP.getTarget();
                case asException.InitItrError_t:
                    throw (InitItrError) asExP.getTarget();
                case asException.ProposedBasicAttributeTypeError_t:
                    throw (ProposedBasicAttributeTypeError) asExP.getTarget();
                case asException.ProposeVArrayPersistentError_t:
                    throw (ProposeVArrayPersistentError) asExP.getTarget();
                case asException.DefaultValueForUnevolvedClass_t:
                    throw (DefaultValueForUnevolvedClass) asExP.getTarget();
                case asException.InheritsFromSelfError_t:
                    throw (InheritsFromSelfError) asExP.getTarget();
                case asException.NonPersistentClassObject_t:
                    throw (NonPersistentClassObject) asExP.getTarget();
                case asException.FailedToOpenObject_t:
                    throw (FailedToOpenObject) asExP.getTarget();
                case asException.WrongStringType_t:
                    throw (WrongStringType) asExP.getTarget();
                // All three of these codes are thrown as CantAddModule.
                case asException.CantAddNullNamedModule_t:    // fall through
                case asException.CantAddModuleAlreadyExists_t:
                case asException.CantAddModule_t:
                    throw (CantAddModule) asExP.getTarget();
                case asException.AccessDeletedAttribute_t:
                    throw (AccessDeletedAttribute) asExP.getTarget();
                case asException.SubFromOneRel_t:
                    throw (DynRelAccessError) asExP.getTarget();
                case asException.FailedToFindClassByNameError_t:
                    throw (FailedToFindClassByNameError) asExP.getTarget();
                case asException.ProposeBadRel_t:
                    throw (ProposeBadRel) asExP.getTarget();
                case asException.AttributeOutOfRange_t:
                    throw (AttributeOutOfRange) asExP.getTarget();
                case asException.FailedToReopenFD_t:
                    throw (FailedToReopenFD) asExP.getTarget();
                case asException.LostNameOfEvolvedClass_t:
                    throw (LostNameOfEvolvedClass) asExP.getTarget();
                case asException.CantFindRelInverse_t:
                    throw (CantFindRelInverse) asExP.getTarget();
                case asException.AssignToMO_t:
                    throw (AssignToMO) asExP.getTarget();
                case asException.ProposeEvolutionOfInternal_t:
                    throw (ProposeEvolutionOfInternal) asExP.getTarget();
                case asException.AccessDenied_t:
                    throw (AccessDenied) asExP.getTarget();
                case asException.StringBoundsError_t:
                    throw (StringBoundsError) asExP.getTarget();
                case asException.IllegalNumericCompare_t:
                    throw (IllegalNumericCompare) asExP.getTarget();
                case asException.IllegalNumericConvert_t:
                    throw (IllegalNumericConvert) asExP.getTarget();
                case asException.InactiveTransactionOpen_t:
                    throw (InactiveTransactionOpen) asExP.getTarget();
                case asException.NotOptimizedStringType_t:
                    throw (NotOptimizedStringType) asExP.getTarget();
                case asException.WrongCategoryOfNewObject_t:
                    throw (WrongCategoryOfNewObject) asExP.getTarget();
                case asException.ProposeEvolAndVers_t:
                    throw (ProposeEvolAndVers) asExP.getTarget();
                case asException.ProposeDynShortRel_t:
                    throw (ProposeDynShortRel) asExP.getTarget();
                case asException.FailedToFindMemberByNameError_t:
                    throw (FailedToFindMemberByNameError) asExP.getTarget();
                case asException.FailedToCreatePersistentObject_t:
                    throw (FailedToCreatePersistentObject) asExP.getTarget();
                case asException.IllegalCategoryOfClassObject_t:
                    throw (IllegalCategoryOfClassObject) asExP.getTarget();
                case asException.AlreadyProposedInClass_t:
                    throw (AlreadyProposedInClass) asExP.getTarget();
                // Codes not listed become a plain ObjyRuntimeException; the code is appended with
                // no separator, so code 99 gives the message Unknown asException Type99.
                default:
                    throw new ObjyRuntimeException("Unknown asException Type" + asExP.code());
            }
        }
    }
    
    /**
     * Exposes the same transmitter instance this manager reads, so a value set through it is what
     * handleActiveSchemaExceptions later sees.
     */
    public ASExceptionTransmitter getASExceptionTransmitter() { return activeSchemaExceptionTransmitter; }

    @SuppressWarnings("unchecked")
    public long cpp_newNativeOCDB(final boolean container, final long nearId, final int dbNum, final long typeN) {
        // Stays 0 when newNativeOCDB throws an ObjyRuntimeException, so the caller gets 0 while
        // the failure's errors wait in kernelErrors.
        long returnVal = 0;
        Vector<ExceptionInfo> copyOfKernelErrors = null;
        boolean copiedKernelErrors = false;

        try { 
            // Pending errors are set aside so the nested call starts with an empty list; they are
            // put back in front of any new errors afterwards.
            if (kernelErrors.size() != 0) {
                copyOfKernelErrors = kernelErrors;
                kernelErrors = new Vector<>(5);
                copiedKernelErrors = true;
            }
            returnVal = session().newNativeOCDB(container, nearId, dbNum, typeN);
        }
        catch (ObjyRuntimeException ex) {
            // The exception is absorbed here: its attached errors become the pending list, to be
            // reported by a later checkRegisteredErrors. Other exception types still propagate.
            copyErrors(ex.errors());
        }

        // The merge keeps the set-aside errors first. Example: pending [A] before the call and a
        // failure carrying [B, C] end as [A, B, C]. When nothing was set aside, kernelErrors is
        // simply whatever the call or the caught exception left.
        if (copiedKernelErrors) {
            for (int i = 0; i < kernelErrors.size(); i++)
                copyOfKernelErrors.add(kernelErrors.get(i));
            kernelErrors = copyOfKernelErrors;
        }
        
        return returnVal;
    }

    // Implementation utilities
    private void interpretKernelErrors(final Vector<ExceptionInfo> errs, final boolean forItrNext) {
        // Only the first error above level 1 decides the outcome. A list holding only level 0 and
        // 1 entries throws nothing, and because the caller already detached that list, those
        // entries are discarded.
        final ExceptionInfo info = infoToReport(errs);

        if (info != null) {
            if (forItrNext) {
                // On an iterator step, ids 4309 and 4605 of the selected error are ignored; 4309
                // would otherwise become ObjectNotFoundException, and 4605 has no entry in
                // ExceptionMap. Only the selected error is checked, so an earlier error at level 2
                // or above with another id still throws.
                if (info.getId() == 4309 || info.getId() == 4605) {
                        return;
                }
            }
            // The exception is built with the full list, not just the selected entry.
            final RuntimeException e = exceptionToThrow(info, errs);
            throw e;
        }
    }

    /**
     * Builds the exception for one selected error and returns it without throwing it. Example: for
     * errors [level 1 id 5, level 3 id 3028], infoToReport selects the second, and this returns a
     * DeadlockException built from that error's message.
     */
    static RuntimeException exceptionToThrow(final ExceptionInfo info, final  Vector<ExceptionInfo> kernelErrors) {
        RuntimeException exceptionToThrow = null;
        Constructor constructor = null;
        Class cls;
        // A level of exactly 4 always yields ObjyFatalRuntimeException with the message, whatever
        // the id; every other level goes through the id map.
        if (info.getLevel() == 4) {
            exceptionToThrow = new ObjyFatalRuntimeException(info.getMessage());
            }
        else {
            cls = (Class) ExceptionMap.get(info.getId());
            // Ids not in the map fall back to ObjyRuntimeException.
            if (cls == null) cls = ObjyRuntimeException.class;
            try {
                // Reflection needs a public constructor taking one String on each mapped class. If
                // that constructor is missing or blocked, an ObjyRuntimeException naming the
                // reflection failure and the class is thrown from here instead of being returned.
                constructor = cls.getConstructor(parameterTypes);
                }
            catch (NoSuchMethodException noSuchMethod) {
                throw new ObjyRuntimeException(noSuchMethod.getClass().getName() + " for " + cls.getName());
                }
            catch (SecurityException security) {
                throw new ObjyRuntimeException(security.getClass().getName() + " for " + cls.getName());
                }
            Object[] initargs = { info.getMessage() }; 
            try {
                // Any failure while constructing, including one raised inside the constructor, is
                // reported the same way. The report names only the reflective exception type and
                // the class, not the kernel message.
                exceptionToThrow = (RuntimeException) constructor.newInstance(initargs);
                }
            catch (InstantiationException instantiation) {
                throw new ObjyRuntimeException(instantiation.getClass().getName() + " for " + cls.getName());
                }
            catch (IllegalAccessException illegalAccess) {
                throw new ObjyRuntimeException(illegalAccess.getClass().getName() + " for " + cls.getName());
                }
            catch (IllegalArgumentException illegalArgument) {
                throw new ObjyRuntimeException(illegalArgument.getClass().getName() + " for " + cls.getName());
                }
            catch (InvocationTargetException invocationTarget) {
                throw new ObjyRuntimeException(invocationTarget.getClass().getName() + " for " + cls.getName());
                }
            }
        
        // if it is an ObjyRuntimeException, attach all the kernel errors to it
        if (exceptionToThrow instanceof ObjyRuntimeException) {
            ((ObjyRuntimeException)exceptionToThrow).setErrors(kernelErrors);
            }
        // Id 92 maps to IndexOutOfBoundsException, which is not an ObjyRuntimeException, so it
        // comes back without the kernel errors attached.
        return exceptionToThrow;
        }

    // select the first error above level 1
    static ExceptionInfo infoToReport(final Vector<ExceptionInfo> kernelErrors) {
        // Scans in list order and returns the first entry at level 2 or higher. It returns null
        // for an empty list or when every level is 1 or below, which includes the -1 level of
        // message-only ExceptionInfo objects.
        final Enumeration<ExceptionInfo> e = kernelErrors.elements();
        while (e.hasMoreElements()) {
            final ExceptionInfo candidate = e.nextElement();
            if (candidate.getLevel() > 1) return candidate;
            }
        return null;
        }

    /**
     * Shared constructor signature for the reflective lookup: a single String, which receives the
     * kernel message.
     */
    private static Class[] parameterTypes = { String.class };

    /**
     * Maps kernel error ids to exception classes; several ids share a class, and ids not listed
     * fall back to ObjyRuntimeException in exceptionToThrow.
     */
    private static LongKeyHashtable ExceptionMap = new LongKeyHashtable(11);
    static {
        ExceptionMap.put(3001, LockNotGrantedException.class);
        ExceptionMap.put(4577, LockNotGrantedException.class);
        ExceptionMap.put(4327, LockNotGrantedException.class);
        ExceptionMap.put(4335, LockNotGrantedException.class);
        ExceptionMap.put(4576, CannotUpgradeLockException.class);
        ExceptionMap.put(2529, ObjectNotFoundException.class);
        ExceptionMap.put(2114, TransactionNotInProgressException.class);
        ExceptionMap.put(2117, TransactionNotInProgressException.class);
        ExceptionMap.put(3028, DeadlockException.class);
        ExceptionMap.put(2111, DatabaseIsReadOnlyException.class);
        ExceptionMap.put(2126, ObjectNotFoundException.class);
        ExceptionMap.put(4308, ObjectNotFoundException.class);
        ExceptionMap.put(4309, ObjectNotFoundException.class);
        ExceptionMap.put(4500, ObjectNotFoundException.class);
        ExceptionMap.put(4331, ObjectNotFoundException.class);
        ExceptionMap.put(4338, ObjectNotFoundException.class);
        ExceptionMap.put(8011, ExpressionSetupException.class);
        ExceptionMap.put(8012, ExpressionEvaluationException.class);
        ExceptionMap.put(92, IndexOutOfBoundsException.class);
    }
}
