/*
 * Gathers the constants shared across the persistence layer: open and lock modes, status codes,
 * system type numbers, fixed container and root names, iterator kinds, tuning, switching and fetch
 * settings, and hash and map defaults. ooMapPersistor reads several of them directly. It uses
 * oocNoOpen as the open mode for a plain lookup and ooMapTypeN as its type number. It uses the
 * three DEFAULT_MAP_ values when a map has no initial values of its own.
 */
package com.dorvevik.pm;

/**
 * Every field of an interface is implicitly public, static and final, so the members here that
 * lack a public modifier are just as visible as those that have one. Each is a compile-time
 * constant, which Java copies into the class files of the code that reads it, so changing a value
 * means rebuilding every user, not just this interface.
 */
public interface ooPM {

    // Open Modes
    static final int oocNoOpen = 0;
    /**
     * ooMapPersistor's one-argument lookup passes oocNoOpen, and its private p_lookup(String)
     * passes a literal 0 that equals it.
     */
    static final int oocRead = 1;
    static final int oocUpdate = 2;

    // Lock modes
    static final int oocLockRead = 0;
    /**
     * Lock modes reuse small integers that collide with the open modes: oocLockRead and oocNoOpen
     * are both 0, and oocLockUpdate and oocRead are both 1. An int alone therefore does not show
     * which set it came from.
     */
    static final int oocLockUpdate = 1;
    static final int oocLockExclusiveUpdate = 3;

    // Error types
    static final int oocSuccess = 1;  // oocSuccess is same as oocTrue
    /**
     * ooMapPersistor compares the int status from the connection with 0, the value of oocError,
     * and throws ObjyRuntimeException on it; any other status counts as success there, not only
     * oocSuccess.
     */
    static final int oocError = 0;    // oocError   is same as oocFalse

    // Improve readability
    static final int oocTrue = 1;
    static final int oocFalse = 0;

    // Map system class type numbers into Java interface
    static final long oocAbstractObjTypeN = 1000;
    /**
     * These type numbers are long to match getTypeNumber(); ooMapPersistor returns ooMapTypeN from
     * it and passes that to SessionPersistor.providePersistentClassInfo in its attaching
     * constructor.
     */
    static final long oocObjTypeN = 1001;
    static final long oocContObjTypeN = 1002;
    static final long oocFDObjTypeN = 1003;
    static final long oocDBObjTypeN = 1004;
    static final long oocDefaultContObjTypeN = 1005;
    static final long oocSysIndexTypeN = 1008;
    static final long oocAPObjTypeN = 1009;
    static final long ooMapTypeN = 4001;
    static final long ooGCContObjTypeN = 8500;
    static final long ooGCRootsContObjTypeN = 8501;

    static final long oocKeyFieldTypeN = 4100;
    static final long oocKeyDescTypeN = 4102;
    static final long oocIdTypeN = 2071;
    static final long oocShortIdTypeN = 2072;

    // ooStrings
    static final long oocVStringTypeN = 5005;
    static final long oocUtf8StringTypeN = 5013;

    // Date and time types
    static final int oocDateTimeTypeN = 5036;
    /**
     * Unlike the long type numbers around them, these date and time numbers and the SQL value
     * numbers below are int. They widen to long without a cast wherever they meet a long.
     */
    static final int oocDateTypeN = 5037;
    static final int oocTimeTypeN = 5038;
    static final int oocIntervalTypeN = 5039;
    // SQL and Java value types
      static final int oocsqldate=9070;
      static final int oocsqltime=9071;
      static final int oocsqltimestamp=9072;
      static final int oocsqlnumeric=9073;
      static final int oocsqlmoney=9074;
      static final int oocsqlnull=9075;
      static final int oocsqlnull_char_1=9076;
      static final int oocsqlnull_int8=9077;
      static final int oocsqlnull_uint8=9078;
      static final int oocsqlnull_int16=9079;
      static final int oocsqlnull_uint16=9080;
      static final int oocsqlnull_int32=9081;
      static final int oocsqlnull_uint32=9082;
      static final int oocsqlnull_float32=9083;
      static final int oocsqlnull_float64=9084;
      static final int oocsqlnull_date=9085;
      static final int oocsqlnull_time=9086;
      static final int oocsqlnull_timestamp=9087;
      static final int oocsqlnull_numeric=9088;
      static final int oocsqlnull_money=9089;
      static final long oocjint64=9100;
      static final long oocjint32=9101;
      static final long oocjint16=9102;
      static final long oocjint8=9103;
      static final long oocjboolean=9104;
      static final long oocjcharacter=9105;
      static final long oocjfloat=9106;
      static final long oocjdouble=9107;
      static final long oocjdate=9108;
      static final long oocjtime=9109;
      static final long oocjtimestamp=9110;
      static final long oocjbiginteger=9111;
      static final long oocjbigdecimal=9112;
      static final long oocjarrayofobject=9113;
      static final long oocjarrayofint64=9114;
      static final long oocjarrayofint32=9115;
      static final long oocjarrayofint16=9116;
      static final long oocjarrayofint8=9117;
      static final long oocjarrayofboolean=9118;
      static final long oocjarrayofcharacter=9119;
      static final long oocjarrayoffloat=9120;
      static final long oocjarrayofdouble=9121;
      static final long oocjarray=9122;

    // map collection types
    static final long ooTreeAdminTypeN     = 4010;
    static final long ooHashAdminTypeN     = 4011;
    static final long ooCompareTypeN       = 4013;
    static final long ooAdminTypeN         = 4014;
    static final long ooBTreeTypeN         = 4015;
    static final long ooBTreeNodeTypeN     = 4016;
    static final long ooTreeSetTypeN       = 4017;
    static final long ooTreeMapTypeN       = 4018;
    static final long ooTreeMapNodeTypeN   = 4019;
    static final long ooTreeListTypeN      = 4020;
    static final long ooTreeListNodeTypeN  = 4021;
    static final long ooUnsortedArrayTypeN = 4022;
    static final long ooCollectionTypeN    = 4023;
    static final long ooHashBucketTypeN    = 4024;
    static final long ooHashSetTypeN       = 4025;
    static final long ooSortedArrayTypeN   = 4026;
    static final long ooHashChainTypeN     = 4027;
    static final long ooHashMapTypeN       = 4028;
    static final long ooHashMapEntryTypeN  = 4029;
    static final long ooHashBucketXTypeN   = 4032;
    static final long ooHashSetXTypeN      = 4033;
    static final long ooHashMapXTypeN      = 4034;
    static final long ooHashEntryPageTypeN = 4037;
    static final long ooTreeBasedCollectionTypeN = 4039;
    static final long ooTreeSetXTypeN      = 4040;
    static final long ooTreeMapXTypeN      = 4042;
    static final long ooTreeLeafNodeTypeN  = 4043;
    static final long ooHashBasedCollectionTypeN = 4044;
    static final long ooHashSetShortRefTypeN   = 4045;
    static final long ooTreeInternalNodeTypeN  = 4046;
    static final long ooTreeListXTypeN         = 4047;
    static final long ooTreeLeafNodeMapTypeN   = 4048;


    static final long ooCompareShortRefTypeN = 91070;



    static final long placementManagerContainer = 12021;
    // Define specific root names and other final strings
    static final String ROOT_DB_NAME = "OoFDRoots";
    static final String DEFAULT_CONT_NAME = "_ooDefaultContObj";

    //+--- Federated database index container name
    static final String FD_INDEX_CONT_NAME = "ooFDKeyDescs";

    //+--- Database index container name
    static final String DB_INDEX_CONT_NAME = "ooDBKeyDescs";

        // roots name container system name
        static final String ROOTS_CONT_SYS_NAME = "OoRootsNameContainer";
        /**
         * This string and ROOTS_MAP_CLASS_NAME hold fully qualified class names as plain text.
         * ROOTS_MAP_CLASS_NAME names the same ooMap class that ooMapPersistor works on, so moving
         * or renaming that class leaves the string out of date with no compile error.
         */
        static final String ROOTS_CONT_CLASS_NAME  = "com.dorvevik.db.app.storage.ooGCRootsContObj";
        // default scope name for the roots map
        static final String ROOTS_MAP_SCOPE_NAME = "OoNamedRoots";
        // roots map class name
        static final String ROOTS_MAP_CLASS_NAME = "com.dorvevik.db.util.ooMap";


    static final String DEFAULT_FD_NAME = "OO_FD_BOOT";
    // iterator types
    static final int ITR_OBJ = 0;
    static final int ITR_CONT = 1;
    static final int ITR_DB = 2;
    static final int ITR_AP = 3;
    static final int ITR_MAP = 4;

    // Define techniques for database object tuning
    public final static int TUNER_NONE = 0;
    public final static int TUNER_ENV = 1;
    public final static int TUNER_DERIVED = 2;

    // Common constants for checking C++ id
    public final static int CPP_NEGATIVE_RESULT = -1;
    /**
     * CPP_NEGATIVE_RESULT and UNASSIGNED_ID share -1, and INVALID_ID is 0. ooMapPersistor's lookup
     * checks the same two values as literals: it throws on -1 and returns null on 0.
     */
    public final static int UNASSIGNED_ID = -1;
    public final static int INVALID_ID = 0;

    // Defaults for hash-based indexes
    static final long DEFAULT_HASH = 10;

    /**
     * These hash index defaults are separate from the map defaults below; createExternalObject in
     * ooMapPersistor reads only the DEFAULT_MAP_ trio.
     */
    static final long DEFAULT_INIT_PAGES = 5;

    static final long DEFAULT_PERCENT_GROWTH = 10;

    // Default constants for map indexing
    static final long  DEFAULT_MAP_NBIN = 11;
    /**
     * createExternalObject passes these to the connection in the order bins, maximum average
     * density, percent growth. A map with initialValues replaces all three at once, never one at a
     * time.
     */
    static final long  DEFAULT_MAP_MAXAVGDENSITY = 5;
    static final long  DEFAULT_MAP_PERCENTGROW = 100;

    //+--- Methods of switching referenced databases
    public final static int SWITCH_AS_NEEDED = 0;
    public final static int SWITCH_ON_JOIN = 1;

    //+--- Fetch levels
    public final static int FETCH_ALL = 0;            // fetching all
    public final static int FETCH_NO_REFERENCES = 1;  // fetching all but references
    public final static int FETCH_REFERENCES = 2;     // fetching only references


}
