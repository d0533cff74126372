/*
 * Base of the exception classes in this package: an unchecked RuntimeException that holds an
 * asException_persistor and answers both its message and its numeric code from it. Subclasses pass
 * their own persistor up through the constructor and read their details by casting getPersistor()
 * back to that subtype, so the held persistor's type must match the subclass. The int constants
 * give the kernel error code for each kind, letting a handler test code() instead of catching each
 * class.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.asException_persistor;

/**
 * The constructor calls pers.getMessage() before storing pers, so a null persistor fails at once
 * with NullPointerException. The message handed to RuntimeException is fixed at construction, but
 * getMessage is overridden to ask the current persistor; after setPersistor, getMessage and code()
 * follow the new persistor. The error constants run consecutively from 15550 (ServiceError_t) to
 * 15622 (AlreadyProposedInClass_t), so InvalidShape_t is 15576. NULL_NAME, NAME_ALREADY_USED and
 * CREATE_FAILED (0, 1, 2) equal the kernel values of the same-named ooAsAddModuleErrorCode
 * constants.
 */
public abstract class asException extends RuntimeException {

    // instance data members

    private asException_persistor _persistor;

    // constructors

    /** base class constructor */
    public asException( asException_persistor pers )
    { super( pers.getMessage() ); _persistor = pers; }

    // methods inherited from class Throwable

    /** get the message */
    @Override
    public String getMessage()
        { return getPersistor().getMessage(); }

    // methods for new persistor

    /** Get the code of this instance. */
    public int code()
        { return getPersistor().code(); }

    /** Get the persistor for this instance. */
    public asException_persistor getPersistor()
        { return _persistor; }

    /** Set the persistor for this instance. */
    public void setPersistor(asException_persistor pers)
        { _persistor = pers; }

    //
    // These constants can be used instead of class names in the exception handling code
    //
    // Constants that match the error codes from the kernel
    //

    /** ServiceError */
    public static final int ServiceError_t = 15550;

    /** FailedToFindClassByNumberError */
    public static final int FailedToFindClassByNumberError_t = 15551;

    /** ConstructNumericValueError */
    public static final int ConstructNumericValueError_t = 15552;

    /** UnnamedObjectError */
    public static final int UnnamedObjectError_t = 15553;

    /** AddProposedPropertyErrorHi */
    public static final int AddProposedPropertyErrorHi_t = 15554;

    /** AddProposedPropertyErrorLo */
    public static final int AddProposedPropertyErrorLo_t = 15555;

    /** NonHandleClassObject */
    public static final int NonHandleClassObject_t = 15556;

    /** ModuleInitError */
    public static final int ModuleInitError_t = 15557;

    /** CantFindModule */
    public static final int CantFindModule_t = 15558;

    /** CantOpenModule */
    public static final int CantOpenModule_t = 15559;

    /** FailedToRestartTransaction */
    public static final int FailedToRestartTransaction_t = 15560;

    /** NameAlreadyInModule */
    public static final int NameAlreadyInModule_t = 15561;

    /** NameNotInModule */
    public static final int NameNotInModule_t = 15562;

    /** NameAlreadyProposedInModule */
    public static final int NameAlreadyProposedInModule_t = 15563;

    /** ConvertDeepPositionToInt */
    public static final int ConvertDeepPositionToInt_t = 15564;

    /** InvalidHandle */
    public static final int InvalidHandle_t = 15565;

    /** AssignToNullMO */
    public static final int AssignToNullMO_t = 15566;

    /** BadVArrayIterator */
    public static final int BadVArrayIterator_t = 15567;

    /** EvolutionError */
    public static final int EvolutionError_t = 15568;

    /** AttributeTypeError */
    public static final int AttributeTypeError_t = 15569;

    /** ArrayBoundsError */
    public static final int ArrayBoundsError_t = 15570;

    /** VArrayBoundsError */
    public static final int VArrayBoundsError_t = 15571;

    /** BasicModifyError */
    public static final int BasicModifyError_t = 15572;

    /** DeletedClassObjectDependency */
    public static final int DeletedClassObjectDependency_t = 15573;

    /** BadProposedVArrayElementType */
    public static final int BadProposedVArrayElementType_t = 15574;

    /** AddProposedBaseClassError */
    public static final int AddProposedBaseClassError_t = 15575;

    /** InvalidShape */
    public static final int InvalidShape_t = 15576;

    /** BadVArrayType */
    public static final int BadVArrayType_t = 15577;

    /** AccessToManyRelAsToOne */
    public static final int AccessToManyRelAsToOne_t = 15578;

    /** IterateToOneRel */
    public static final int IterateToOneRel_t = 15579;

    /** SetToManyRelAsToOne */
    public static final int SetToManyRelAsToOne_t = 15580;

    /** AddToOneRel */
    public static final int AddToOneRel_t = 15581;

    /** UnknownRelAccess */
    public static final int UnknownRelAccess_t = 15582;

    /** GetAssocError */
    public static final int GetAssocError_t = 15583;

    /** SetAssocError */
    public static final int SetAssocError_t = 15584;

    /** DelAssocError */
    public static final int DelAssocError_t = 15585;

    /** AddAssocError */
    public static final int AddAssocError_t = 15586;

    /** SubAssocError */
    public static final int SubAssocError_t = 15587;

    /** InitItrError */
    public static final int InitItrError_t = 15588;

    /** ProposedBasicAttributeTypeError */
    public static final int ProposedBasicAttributeTypeError_t = 15589;

    /** ProposeVArrayPersistentError */
    public static final int ProposeVArrayPersistentError_t = 15590;

    /** DefaultValueForUnevolvedClass */
    public static final int DefaultValueForUnevolvedClass_t = 15591;

    /** InheritsFromSelfError */
    public static final int InheritsFromSelfError_t = 15592;

    /** NonPersistentClassObject */
    public static final int NonPersistentClassObject_t = 15593;

    /** FailedToOpenObject */
    public static final int FailedToOpenObject_t = 15594;

    /** WrongStringType */
    public static final int WrongStringType_t = 15595;

    /** CantAddNullNamedModule */
    public static final int CantAddNullNamedModule_t = 15596;

    /** CantAddModuleAlreadyExists */
    public static final int CantAddModuleAlreadyExists_t = 15597;

    /** CantAddModule */
    public static final int CantAddModule_t = 15598;

    /** AccessDeletedAttribute */
    public static final int AccessDeletedAttribute_t = 15599;

    /** SubFromOneRel */
    public static final int SubFromOneRel_t = 15600;

    /** FailedToFindClassByNameError */
    public static final int FailedToFindClassByNameError_t = 15601;

    /** ProposeBadRel */
    public static final int ProposeBadRel_t = 15602;

    /** AttributeOutOfRange */
    public static final int AttributeOutOfRange_t = 15603;

    /** FailedToReopenFD */
    public static final int FailedToReopenFD_t = 15604;

    /** LostNameOfEvolvedClass */
    public static final int LostNameOfEvolvedClass_t = 15605;

    /** CantFindRelInverse */
    public static final int CantFindRelInverse_t = 15606;

    /** AssignToMO */
    public static final int AssignToMO_t = 15607;

    /** ProposeEvolutionOfInternal */
    public static final int ProposeEvolutionOfInternal_t = 15608;

    /** AccessDenied */
    public static final int AccessDenied_t = 15609;

    /** StringBoundsError */
    public static final int StringBoundsError_t = 15610;

    /** NewFail */
    public static final int NewFail_t = 15611;

    /** IllegalNumericCompare */
    public static final int IllegalNumericCompare_t = 15612;

    /** IllegalNumericConvert */
    public static final int IllegalNumericConvert_t = 15613;

    /** InactiveTransactionOpen */
    public static final int InactiveTransactionOpen_t = 15614;

    /** NotOptimizedStringType */
    public static final int NotOptimizedStringType_t = 15615;

    /** WrongCategoryOfNewObject */
    public static final int WrongCategoryOfNewObject_t = 15616;

    /** ProposeEvolAndVers */
    public static final int ProposeEvolAndVers_t = 15617;

    /** ProposeDynShortRel */
    public static final int ProposeDynShortRel_t = 15618;

    /** FailedToFindMemberByNameError */
    public static final int FailedToFindMemberByNameError_t = 15619;

    /** FailedToCreatePersistentObject */
    public static final int FailedToCreatePersistentObject_t = 15620;

    /** IllegalCategoryOfClassObject */
    public static final int IllegalCategoryOfClassObject_t = 15621;

    /** AlreadyProposedInClass */
    public static final int AlreadyProposedInClass_t = 15622;

    // Constants for ooAsAddModule errors

    /** NULL_NAME     */
    public static final int NULL_NAME = 0;

    /** NAME_ALREADY_USED */
    public static final int NAME_ALREADY_USED = 1;

    /** CREATE_FAILED */
    public static final int CREATE_FAILED = 2;
}
