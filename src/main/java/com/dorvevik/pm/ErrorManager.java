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
 * Collects kernel errors pushed from C++ and fetch errors, then turns them into Java exceptions.
 * Each pending list is handed off by swapping in a fresh Vector, so a later registration never
 * lands in a list that is already being reported.
 */
final class ErrorManager {

    private ExternalInterface externalInterface;
    private Vector<ExceptionInfo> kernelErrors = new Vector<>(5);
    private Vector<FetchErrorInfo> fetchErrors = new Vector<>(5);

    private ASExceptionTransmitter activeSchemaExceptionTransmitter = new ASExceptionTransmitter(0);

    ErrorManager(final ExternalInterface _externalInterface) {
        externalInterface = _externalInterface;
    }
    
    // ************************ Error implementation
    private void cpp_registerKernelError(final int errorLevel, final long errorId, final String errorMessage) {
        kernelErrors.addElement(new ExceptionInfo(errorLevel, errorId, errorMessage));
    }

    /**
     * Called from C++ to create an array large enough to hold the errors before transfering them
     */
    private void cpp_createErrorVector(final int size) {
        // Replaces any errors still pending; the new Vector only presizes capacity and starts
        // empty.
        kernelErrors = new Vector<>(size);
    }

    /**
     * Appends every pending kernel error to the message as a possible cause and drains them, so
     * the same kernel errors are not raised again by checkRegisteredErrors. If none are pending,
     * the message is stored unchanged.
     */
    void registerFetchError(final String memberName, final int DB, final int OC, final int page, final int slot, final long typeN, final int[] indexes, String errorMessage) {
        // fill in detailed err messages from Kernel errors, if any
        int size = 0;
        ExceptionInfo kernelExInfo = null;
        if((size = kernelErrors.size()) > 0)
        {
            errorMessage += "\nPossible Cause: ";
            for(int i = 0; i < size; i++)
            {
                // Always removes the head; with a fixed count taken beforehand, this empties
                // exactly the entries present at entry.
                kernelExInfo = kernelErrors.remove(0);
                errorMessage += "\nKernel Error: " + kernelExInfo.getMessage();
            }
        }

        fetchErrors.addElement(new FetchErrorInfo(memberName, DB, OC, page, slot, typeN, indexes, errorMessage));
    }

    void clearKernelErrors() {
        // Skips allocating a new Vector when nothing is pending.
        if (kernelErrors.size() == 0) {
            return;
        }
        kernelErrors = new Vector<>(5);
    }

    void checkRegisteredErrors() {
        checkRegisteredErrors(false);
    }

    /**
     * Raises at most one exception, built from the first error above level 1. All pending errors
     * are cleared even when only level 0 or 1 errors are present and nothing is thrown.
     */
    void checkRegisteredErrors(final boolean forItrNext) {
        if (kernelErrors.size() == 0) {
            return;
        }
        // The list is detached before interpreting, so errors registered while the exception is
        // being built start a new list and are not attached to this one.
        final Vector<ExceptionInfo> kernelErrorsCopy = kernelErrors;
        kernelErrors = new Vector<>(5);
        interpretKernelErrors(kernelErrorsCopy, forItrNext);
    }

    /**
     * Returns null rather than an empty Vector when nothing is pending. Otherwise it hands over
     * the list and resets it, so each fetch error is returned once.
     */
    Vector<FetchErrorInfo> getFetchErrors() {
        if (fetchErrors.size() == 0) {
            return null;
        }
        final Vector<FetchErrorInfo> temp = fetchErrors;
        fetchErrors = new Vector<>(5);
        return temp;
    }

    /**
     * Adopts the given Vector itself as the pending list; a later registration adds to that same
     * object.
     */
    void copyErrors(final Vector<ExceptionInfo> errors) {
        kernelErrors = errors;
    }
    
    public SessionPersistor session() {
        return externalInterface.sessionPersistor();
    }

    public void clearActiveSchemaExceptions() {
        activeSchemaExceptionTransmitter.setException(0);
    }

    /**
     * Converts the native exception handle left by the transmitter into its typed Java exception.
     * A handle of 0 means no exception is pending. Codes 15567 and 15611 have no case and end in
     * the default branch.
     */
    public void handleActiveSchemaExceptions() throws asException {
        final long actualException = activeSchemaExceptionTransmitter.getException();
        if (actualException != 0) {
            // getTarget() is cast to the subclass that matches the code; a code paired with the
            // wrong class fails with ClassCastException instead of the intended exception.
            final asException_persistor asExP = externalInterface.sessionPersistor().provide_asException(actualException);
            switch (asExP.code()) {
                case 15551:
                    throw (FailedToFindClassByNumberError) asExP.getTarget();
                case 15552:
                    throw (ConstructNumericValueError) asExP.getTarget();
                case 15553:
                    throw (UnnamedObjectError) asExP.getTarget();
                case 15554:
                    throw (AddProposedPropertyErrorHi) asExP.getTarget();
                case 15555:
                    throw (AddProposedPropertyErrorLo) asExP.getTarget();
                case 15556:
                    throw (NonHandleClassObject) asExP.getTarget();
                case 15557:
                    throw (ModuleInitError) asExP.getTarget();
                case 15558:
                    throw (CantFindModule) asExP.getTarget();
                case 15559:
                    throw (CantOpenModule) asExP.getTarget();
                case 15560:
                    throw (FailedToRestartTransaction) asExP.getTarget();
                case 15561:
                    throw (NameAlreadyInModule) asExP.getTarget();
                case 15562:
                    throw (NameNotInModule) asExP.getTarget();
                case 15563:
                    throw (NameAlreadyProposedInModule) asExP.getTarget();
                case 15564:
                    throw (ConvertDeepPositionToInt) asExP.getTarget();
                case 15565:
                    throw (InvalidHandle) asExP.getTarget();
                case 15566:
                    throw (AssignToNullMO) asExP.getTarget();
                case 15568:
                    throw (EvolutionError) asExP.getTarget();
                case 15569:
                    throw (AttributeTypeError) asExP.getTarget();
                case 15570:
                    throw (ArrayBoundsError) asExP.getTarget();
                case 15571:
                    throw (VArrayBoundsError) asExP.getTarget();
                case 15572:
                    throw (BasicModifyError) asExP.getTarget();
                case 15573:
                    throw (DeletedClassObjectDependency) asExP.getTarget();
                case 15574:
                    throw (BadProposedVArrayElementType) asExP.getTarget();
                case 15575:
                    throw (AddProposedBaseClassError) asExP.getTarget();
                case 15576:
                    throw (InvalidShape) asExP.getTarget();
                case 15577:
                    throw (BadVArrayType) asExP.getTarget();
                // Five consecutive codes, and 15600 below, all map to DynRelAccessError.
                case 15578:  // fall through
                case 15579:
                case 15580:
                case 15581:
                case 15582:
                    throw (DynRelAccessError) asExP.getTarget();
                case 15583:
                    throw (GetAssocError) asExP.getTarget();
                case 15584:
                    throw (SetAssocError) asExP.getTarget();
                case 15585:
                    throw (DelAssocError) asExP.getTarget();
                case 15586:
                    throw (AddAssocError) asExP.getTarget();
                case 15587:
                    throw (SubAssocError) asExP.getTarget();
                case 15588:
                    throw (InitItrError) asExP.getTarget();
                case 15589:
                    throw (ProposedBasicAttributeTypeError) asExP.getTarget();
                case 15590:
                    throw (ProposeVArrayPersistentError) asExP.getTarget();
                case 15591:
                    throw (DefaultValueForUnevolvedClass) asExP.getTarget();
                case 15592:
                    throw (InheritsFromSelfError) asExP.getTarget();
                case 15593:
                    throw (NonPersistentClassObject) asExP.getTarget();
                case 15594:
                    throw (FailedToOpenObject) asExP.getTarget();
                case 15595:
                    throw (WrongStringType) asExP.getTarget();
                // Three codes share CantAddModule.
                case 15596:    // fall through
                case 15597:
                case 15598:
                    throw (CantAddModule) asExP.getTarget();
                case 15599:
                    throw (AccessDeletedAttribute) asExP.getTarget();
                case 15600:
                    throw (DynRelAccessError) asExP.getTarget();
                case 15601:
                    throw (FailedToFindClassByNameError) asExP.getTarget();
                case 15602:
                    throw (ProposeBadRel) asExP.getTarget();
                case 15603:
                    throw (AttributeOutOfRange) asExP.getTarget();
                case 15604:
                    throw (FailedToReopenFD) asExP.getTarget();
                case 15605:
                    throw (LostNameOfEvolvedClass) asExP.getTarget();
                case 15606:
                    throw (CantFindRelInverse) asExP.getTarget();
                case 15607:
                    throw (AssignToMO) asExP.getTarget();
                case 15608:
                    throw (ProposeEvolutionOfInternal) asExP.getTarget();
                case 15609:
                    throw (AccessDenied) asExP.getTarget();
                case 15610:
                    throw (StringBoundsError) asExP.getTarget();
                case 15612:
                    throw (IllegalNumericCompare) asExP.getTarget();
                case 15613:
                    throw (IllegalNumericConvert) asExP.getTarget();
                case 15614:
                    throw (InactiveTransactionOpen) asExP.getTarget();
                case 15615:
                    throw (NotOptimizedStringType) asExP.getTarget();
                case 15616:
                    throw (WrongCategoryOfNewObject) asExP.getTarget();
                case 15617:
                    throw (ProposeEvolAndVers) asExP.getTarget();
                case 15618:
                    throw (ProposeDynShortRel) asExP.getTarget();
                case 15619:
                    throw (FailedToFindMemberByNameError) asExP.getTarget();
                case 15620:
                    throw (FailedToCreatePersistentObject) asExP.getTarget();
                case 15621:
                    throw (IllegalCategoryOfClassObject) asExP.getTarget();
                case 15622:
                    throw (AlreadyProposedInClass) asExP.getTarget();
                default:
                    // No space separates the text from the code, so code 7 reads "...Type7".
                    throw new ObjyRuntimeException("Unknown asException Type" + asExP.code());
            }
        }
    }
    
    public ASExceptionTransmitter getASExceptionTransmitter() { return activeSchemaExceptionTransmitter; }

    @SuppressWarnings("unchecked")
    public long cpp_newNativeOCDB(final boolean container, final long nearId, final int dbNum, final long typeN) {
        long returnVal = 0;
        Vector<ExceptionInfo> copyOfKernelErrors = null;
        boolean copiedKernelErrors = false;

        try { 
            if (kernelErrors.size() != 0) {
                copyOfKernelErrors = kernelErrors;
                kernelErrors = new Vector<>(5);
                copiedKernelErrors = true;
            }
            returnVal = session().newNativeOCDB(container, nearId, dbNum, typeN);
        }
        catch (ObjyRuntimeException ex) {
            // The exception is not rethrown; its errors become the pending list and returnVal
            // stays 0.
            copyErrors(ex.errors());
        }

        // Merges the errors back in their original order: the earlier ones first, then those from
        // the nested call.
        if (copiedKernelErrors) {
            for (int i = 0; i < kernelErrors.size(); i++)
                copyOfKernelErrors.add(kernelErrors.get(i));
            kernelErrors = copyOfKernelErrors;
        }
        
        return returnVal;
    }

    // Implementation utilities
    private void interpretKernelErrors(final Vector<ExceptionInfo> errs, final boolean forItrNext) {
        final ExceptionInfo info = infoToReport(errs);

        if (info != null) {
            if (forItrNext) {
                if (info.getId() == 4309 || info.getId() == 4605) {
                        return;
                }
            }
            final RuntimeException e = exceptionToThrow(info, errs);
            throw e;
        }
    }

    /**
     * Level 4 always gives ObjyFatalRuntimeException. Other levels use the class mapped to the id,
     * or ObjyRuntimeException when the id is unmapped. The class is built through its (String)
     * constructor, so every mapped class needs a public one. Any reflection failure is rethrown as
     * ObjyRuntimeException naming the class.
     */
    static RuntimeException exceptionToThrow(final ExceptionInfo info, final  Vector<ExceptionInfo> kernelErrors) {
        RuntimeException exceptionToThrow = null;
        Constructor constructor = null;
        Class cls;
        if (info.getLevel() == 4) {
            exceptionToThrow = new ObjyFatalRuntimeException(info.getMessage());
            }
        else {
            cls = (Class) ExceptionMap.get(info.getId());
            if (cls == null) cls = ObjyRuntimeException.class;
            try {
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
        return exceptionToThrow;
        }

    // select the first error above level 1
    static ExceptionInfo infoToReport(final Vector<ExceptionInfo> kernelErrors) {
        final Enumeration<ExceptionInfo> e = kernelErrors.elements();
        while (e.hasMoreElements()) {
            final ExceptionInfo candidate = e.nextElement();
            if (candidate.getLevel() > 1) return candidate;
            }
        return null;
        }

    private static Class[] parameterTypes = { String.class };

    /**
     * Kernel error id to exception class. Several ids share a class; an id that is missing falls
     * back to ObjyRuntimeException.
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
