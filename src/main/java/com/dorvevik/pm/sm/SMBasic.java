/*
 * Keeps static two-way lookup tables between Java class names and schema class names, plus a table
 * from Java types to schema basic-type codes, and converts names between the two forms using
 * several separator conventions ('_', '#', '.', '::'). The name tables are filled once by the
 * static initializer and later changed only through updateSchemaNameMapping and
 * dropSchemaNameMapping. The type table stays empty until loadTmiTypes runs, so getTmiTypeFor
 * returns 0 before that call. The remaining static helpers inspect reflected classes and fields to
 * classify members, pick schema type numbers and check that a class may be persistent, printing
 * diagnostics only when the sm_debug property is on.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.app.storage.ooAPObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.db.app.storage.ooDefaultContObj;
import com.dorvevik.db.app.storage.ooGCContObj;
import com.dorvevik.db.app.storage.ooGCRootsContObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.db.internal.VArray;
import com.dorvevik.db.util.ooBTree;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;
import com.dorvevik.db.util.ooHashBasedCollection;
import com.dorvevik.db.util.ooHashMap;
import com.dorvevik.db.util.ooHashMapX;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.db.util.ooHashSetX;
import com.dorvevik.db.util.ooMap;
import com.dorvevik.db.util.ooTreeBasedCollection;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.db.util.ooTreeListX;
import com.dorvevik.db.util.ooTreeMap;
import com.dorvevik.db.util.ooTreeMapX;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.db.util.ooTreeSetX;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for schema mapping.  Manages the static maps between
 * package-qualified Java class names and schema class names, and the
 * map from Java types to schema basic types.
 */
public abstract class SMBasic
{
    /**
     * Maps a Class object to a boxed schema basic-type code; it is filled only by loadTmiTypes, so
     * lookups made before that call find nothing.
     */
    private static Hashtable JavaTypeToObjyType = new Hashtable(5);

    /**
     * Forward table keyed by the fully-qualified Java name. Hashtable accepts no null key, so a
     * lookup with a null name throws NullPointerException instead of returning null.
     */
    private static Hashtable QualifiedNameToSchemaName = new Hashtable(5);

    /**
     * Reverse table keyed by schema name; it is kept separately, so the two tables need not mirror
     * each other after updateSchemaNameMapping.
     */
    private static Hashtable SchemaNameToQualifiedName = new Hashtable(5);

    /**
     * Read once in the static initializer; changing the system property later has no effect on
     * this flag.
     */
    private static boolean sm_debug_on = false;

    static
    {
        /* build the system-defined class maps: Java name to schema name */
        QualifiedNameToSchemaName.put(Object.class.getName(), "ooObj");

        // Both java.lang.Object and ooObj map to "ooObj", so the forward table is many-to-one
        // here, while the reverse entry for "ooObj" resolves only to ooObj.
        QualifiedNameToSchemaName.put(ooObj.class.getName(), "ooObj");

        QualifiedNameToSchemaName.put(ooContObj.class.getName(), "ooContObj");

        QualifiedNameToSchemaName.put(ooDefaultContObj.class.getName(), "ooDefaultContObj");

        QualifiedNameToSchemaName.put(ooGCContObj.class.getName(), "ooGCContObj");

        // The schema name "ooGCRootsCont" is not the class's simple name, so plain name conversion
        // cannot produce it and only this entry supplies it.
        QualifiedNameToSchemaName.put(ooGCRootsContObj.class.getName(), "ooGCRootsCont");

        QualifiedNameToSchemaName.put(ooDBObj.class.getName(), "ooDBObj");

        QualifiedNameToSchemaName.put(ooAPObj.class.getName(), "ooAPObj");

        QualifiedNameToSchemaName.put(ooMap.class.getName(), "ooMap");

        // These two classes are registered by literal name instead of a class literal, so their
        // entries exist even though the classes are not loaded here.
        QualifiedNameToSchemaName.put(
                "com.dorvevik.pm.ooFDObj", "ooFDObj");
        
        QualifiedNameToSchemaName.put(
                "com.dorvevik.pm.ooKeyDesc", "ooKeyDesc");

        QualifiedNameToSchemaName.put(ooCompare.class.getName(), "ooCompare");
        
        QualifiedNameToSchemaName.put(ooBTree.class.getName(), "ooBTree");
        
        QualifiedNameToSchemaName.put(ooTreeSet.class.getName(), "ooTreeSet");
        
        QualifiedNameToSchemaName.put(ooTreeMap.class.getName(), "ooTreeMap");
        
        QualifiedNameToSchemaName.put(ooTreeList.class.getName(), "ooTreeList");

        QualifiedNameToSchemaName.put(ooHashSet.class.getName(), "ooHashSet");

        QualifiedNameToSchemaName.put(ooHashMap.class.getName(), "ooHashMap");

        QualifiedNameToSchemaName.put(ooCollection.class.getName(), "ooCollection");

        QualifiedNameToSchemaName.put(ooTreeBasedCollection.class.getName(), "ooTreeBasedCollection");

        QualifiedNameToSchemaName.put(ooTreeSetX.class.getName(), "ooTreeSetX");

        QualifiedNameToSchemaName.put(ooTreeMapX.class.getName(), "ooTreeMapX");

        QualifiedNameToSchemaName.put(ooTreeListX.class.getName(), "ooTreeListX");

        QualifiedNameToSchemaName.put(ooHashBasedCollection.class.getName(), "ooHashBasedCollection");

        QualifiedNameToSchemaName.put(ooHashSetX.class.getName(), "ooHashSetX");

        QualifiedNameToSchemaName.put(ooHashMapX.class.getName(), "ooHashMapX");
        
        ////////////////////
        // Build the reverse mappings:

        SchemaNameToQualifiedName.put(
                "ooObj",
                ooObj.class.getName());

        SchemaNameToQualifiedName.put(
                "ooContObj",
                ooContObj.class.getName());

        SchemaNameToQualifiedName.put(
                "ooDefaultContObj",
                ooDefaultContObj.class.getName());

        SchemaNameToQualifiedName.put(
                "ooGCContObj",
                ooGCContObj.class.getName());

        // Reverse of the irregular "ooGCRootsCont" entry; without it qualifiedNameFor would turn
        // the schema name back into the unrelated Java name "ooGCRootsCont".
        SchemaNameToQualifiedName.put(
                "ooGCRootsCont",
                ooGCRootsContObj.class.getName());

        SchemaNameToQualifiedName.put(
                "ooDBObj",
                ooDBObj.class.getName());

        SchemaNameToQualifiedName.put(
                "ooAPObj",
                ooAPObj.class.getName());

        SchemaNameToQualifiedName.put(
                "ooMap",
                ooMap.class.getName());

        SchemaNameToQualifiedName.put(
                "ooFDObj",
                "com.dorvevik.pm.ooFDObj");

        SchemaNameToQualifiedName.put(
                "ooKeyDesc",
                "com.dorvevik.pm.ooKeyDesc");

        SchemaNameToQualifiedName.put(
                "ooCompare",
                ooCompare.class.getName());

        SchemaNameToQualifiedName.put(
                "ooBTree",
                ooBTree.class.getName());

        SchemaNameToQualifiedName.put(
                "ooTreeSet",
                ooTreeSet.class.getName());

        SchemaNameToQualifiedName.put(
                "ooTreeMap",
                ooTreeMap.class.getName());

        SchemaNameToQualifiedName.put(
                "ooTreeList",
                ooTreeList.class.getName());

        SchemaNameToQualifiedName.put(
                "ooCollection",
                ooCollection.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooHashSet",
                ooHashSet.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooHashMap",
                ooHashMap.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooTreeBasedCollection",
                ooTreeBasedCollection.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooTreeSetX",
                ooTreeSetX.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooTreeMapX",
                ooTreeMapX.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooTreeListX",
                ooTreeListX.class.getName());

        SchemaNameToQualifiedName.put(
                 "ooHashBasedCollection",
                ooHashBasedCollection.class.getName());

        SchemaNameToQualifiedName.put(
                "ooHashSetX",
                ooHashSetX.class.getName());

        SchemaNameToQualifiedName.put(
                "ooHashMapX",
                ooHashMapX.class.getName());

        
        // debug output is controlled by the "sm_debug" system property
        String onOrOff = System.getProperty("sm_debug", "off");
        // Any value other than "on" in any letter case, including the "off" default, leaves
        // debugging disabled.
        if (onOrOff.equalsIgnoreCase("on")) sm_debug_on = true;
        else sm_debug_on = false;
    }

    /**
     * Given the fully-qualified Java name of a class, return its
     * schema name.
     */
    public static String schemaNameFor(String packageQualifiedClassName)
    {
        // Registered names are looked up first; the underscore conversion applies only to classes
        // with no entry.
        String answer = (String) QualifiedNameToSchemaName
                .get(packageQualifiedClassName);
        if (answer == null)
        {   // auto-generate a schema name from the java name here:
            // Example: "a.b.Cls" becomes "a_b_Cls", so the package boundary can no longer be told
            // apart from other separators.
            answer = packageQualifiedClassName.replace('.', '_');
            return answer;
        }
        else
        {
            // Registered names in the '#' form, such as "a_b#Cls" stored by
            // updateSchemaNameMapping, come back as "a_b_Cls".
            answer = answer.replace('#', '_');
            return answer;
        }
    }

    /**
     * Given the fully-qualified Java name of a class, return its
     * schema name.
     */
    public static String schemaNameFor2(String pqClsName)
    {
        // Unlike schemaNameFor, a registered name is returned unchanged, keeping any '#'.
        String answer = (String) QualifiedNameToSchemaName.get(pqClsName);
        if (answer != null)
        {
            return answer;
        }
        int i = pqClsName.lastIndexOf('.');
        if (i < 0) return pqClsName; // no package name: nothing to fix!

        // Only the package part has its dots replaced and '#' marks the boundary: "a.b.Cls" gives
        // "a_b#Cls".
        return pqClsName.substring(0, i).replace('.', '_') + "#"
                + pqClsName.substring(i + 1);
    }

    /**
     * Given the fully-qualified Java name of a class, return its
     * schema name.
     */
    public static String schemaNameFor3(String packageName, String pqClsName)
    {
        // A registered name has every '#' turned into '.', so "a_b#Cls" comes back as "a_b.Cls".
        String answer = (String) QualifiedNameToSchemaName.get(pqClsName);
        if (answer != null)
        {
            return answer.replace('#', '.');
        }
        // String.replaceFirst treats packageName as a regular expression, so its dots match any
        // character. Example: package "a.b" and "a.b.Cls" give "a_b.Cls", leaving the class part
        // after the final dot intact.
        return pqClsName.replaceFirst(packageName, packageName.replace('.',
                '_'));
    }
    
    /**
     * Given the fully-qualified Java name of a class, return its
     * schema name.
     */
    public static String schemaNameFor4(String pqClsName)
    {
        // Only the first '#' in a registered name becomes "::".
        String answer = (String) QualifiedNameToSchemaName.get(pqClsName);
        if (answer != null)
        {
            return answer.replaceFirst("#", "::");
        }
        int i = pqClsName.lastIndexOf('.');
        if (i < 0) return pqClsName; // no package name: nothing to fix!

            // Same split as schemaNameFor2, but joined with "::": "a.b.Cls" gives "a_b::Cls"; a
            // name without a dot is returned as is.
            return pqClsName.substring(0, i).replace('.', '_') + "::"
                    + pqClsName.substring(i + 1);
    }

    /**
     * Is it the case that this field/property will obey normal
     * persistence based on its modifiers alone?  Static, final and
     * transient fields are not persistent.
     */
    public static boolean isPersistentModifier(int modifier)
    {
            // The checks run in order, but any of the three modifiers alone excludes the member,
            // so their order does not change the result. For example, a "private int" field
            // passes, and a "static final" one fails at the first test.
            if (Modifier.isStatic(modifier))
            {
                return false;
            }
            else if (Modifier.isFinal(modifier))
            {
                return false;
            }
            else if (Modifier.isTransient(modifier))
            {
                return false;
            }
        return true;
    }

    /**
     * Given a schema class name, compute the fully-qualified Java name or
     * else return the schema name with underscores replaced by periods
     */
    public static String qualifiedNameFor(String schemaClassName)
    {
        // Unregistered names have every underscore turned into a dot, so a class name that itself
        // holds an underscore is split as well: "my_pkg_Cls" becomes "my.pkg.Cls".
        String answer = (String) SchemaNameToQualifiedName.get(schemaClassName);
        if (answer == null)
        {
            answer = schemaClassName.replace('_', '.');
            return answer;
        }
        else
        {
            return answer;
        }
    }

    /**
     * Given a schema class name, compute the fully-qualified Java name
     * or else return the top level portion with underscores replaced
     * by periods and ensure that the rest of the string is left
     * untouched.
     */
    public static String qualifiedNameFor2(String schemaClassName)
    {
        String answer = (String) SchemaNameToQualifiedName.get(schemaClassName);
        if (answer != null)
        {
            return answer;
        }

        // The last '#' marks the boundary between namespace and class: "a_b#Cls" gives "a.b.Cls".
        // A name without '#' comes back unchanged, underscores included.
        int i = schemaClassName.lastIndexOf('#');
        if (i < 0) return schemaClassName;
        return schemaClassName.substring(0, i).replace('_', '.') + "."
                + schemaClassName.substring(i + 1);
    }

    /**
     * Given a schema class name, compute the fully-qualified Java name
     * or else return the top level portion with underscores replaced
     * by periods and ensure that the rest of the string is left
     * untouched.
     */
    public static String qualifiedNameFor3(String schemaClassName)
    {
        String answer = (String) SchemaNameToQualifiedName.get(schemaClassName);
        if (answer != null)
        {
            return answer;
        }

        // Reads the '.'-joined form made by schemaNameFor3; only the part before the last dot is
        // converted, so "a_b.my_Cls" gives "a.b.my_Cls".
        int i = schemaClassName.lastIndexOf('.');
        if (i < 0) return schemaClassName;
        return schemaClassName.substring(0, i).replace('_', '.') + "."
                + schemaClassName.substring(i + 1);
    }
    /**
     * Given a schema class name, possibly using "::" as namespace
     * separator, compute the fully-qualified Java name or else return
     * the name with underscores replaced by periods.
     */
    public static String qualifiedNameFor4(String schemaClassName)
    {
        // The last "::" becomes '_' before the lookup, so "a_b::Cls" is looked up as "a_b_Cls".
        // The test is i > 0, so a name that starts with "::" is left as it is.
        int i = schemaClassName.lastIndexOf("::");
        if (i > 0) {
            schemaClassName = schemaClassName.substring(0, i) + "_" + schemaClassName.substring(i+2);
        }

        String answer = (String) SchemaNameToQualifiedName.get(schemaClassName);
        if (answer != null)
        {
            return answer;
        }

        // With no registered entry, every underscore becomes a dot: "a_b::Cls" ends as "a.b.Cls".
        return schemaClassName.replace('_', '.');
    }

    /**
     * For those cases where a schema name override is provided, make
     * sure it has sensible syntax.  If anything is wrong, raise a
     * descriptive exception.  Double colons are treated as dots; if the
     * name has dots, the part before the last dot becomes the namespace
     * (dots replaced by underscores) and is joined to the class name
     * with '#'.
     */
    public static String normalizeSchemaClassName(String schemaName)
            throws ObjySchemaException
    {
        if (schemaName == null) throw new ObjySchemaException(
                "schema name override must not be null");

        // map double colons to dots:
        String normalizeName = schemaName.replaceAll("::", ".");
        // Splitting is done on the last dot after the "::" rewrite. Example: "com::x::Foo" becomes
        // "com.x.Foo", giving namespace "com_x", class "Foo" and the result "com_x#Foo".
        int i = normalizeName.lastIndexOf('.');
        if (i < 0)
        {
            // Only an empty string fails here; a plain name such as "Foo" is returned unchanged
            // after the if/else.
            if (normalizeName.length() < 1) throw new ObjySchemaException(
                    "schema name must be at least one char long");
        }
        else
        {
            String packageNameOnly = normalizeName.substring(0, i).replace(
                    '.', '_');
            String classNameOnly = normalizeName.substring(i + 1);
            // The namespace must hold something other than underscores. ".Foo" fails because the
            // namespace is empty, and "_.Foo" fails because it is only '_'. "a..Foo" passes, since
            // "a_" still holds 'a', and yields "a_#Foo".
            if (packageNameOnly.replaceAll("_", "").length() < 1)
                throw new ObjySchemaException(
                        "namespace portion of schema name must be at least one char long");
            // A trailing separator, as in "a.b." or "a::", leaves the class part empty and fails
            // here.
            if (classNameOnly.length() < 1) throw new ObjySchemaException(
                    "classname portion of schema name must be at least one char long");
            return packageNameOnly + "#" + classNameOnly;
        }

        return normalizeName;
    }

    /**
     * Registers a mapping in both directions.
     * <p>
     * @param packageQualifiedClassName ::= java name of the
     *            user-defined class
     * <p>
     * @param simpleSchemaClassName ::= schema name mapped back to the
     *            java name
     * <p>
     * @param fixedupSchemaClassName ::= schema name the java name maps to
     */
    static void updateSchemaNameMapping(String packageQualifiedClassName,
            String simpleSchemaClassName, String fixedupSchemaClassName)
    {
        // The two directions use different schema names, so qualifiedNameFor on
        // fixedupSchemaClassName finds no entry unless it equals simpleSchemaClassName. Existing
        // entries for either key are overwritten, and a null argument makes Hashtable throw
        // NullPointerException.
        QualifiedNameToSchemaName.put(
                packageQualifiedClassName, fixedupSchemaClassName);

        SchemaNameToQualifiedName.put(
                simpleSchemaClassName, packageQualifiedClassName);
    }

    /**
     * Removes the name mapping for packageQualifiedClassName in both
     * directions.
     */
    static void dropSchemaNameMapping(String packageQualifiedClassName)
    {
        // The reverse key removed is whatever schemaNameFor derives: the stored name with '#'
        // turned into '_', or, for an unregistered class, the dotted name with dots turned into
        // underscores.
        String schemaClassName = schemaNameFor(packageQualifiedClassName);
        if (schemaClassName != null)
        {
            // ok to drop
            QualifiedNameToSchemaName.remove(packageQualifiedClassName);

            SchemaNameToQualifiedName.remove(schemaClassName);
        }
    }

    /**
     * Convert access bits from mod to schema visibility
     * (1 public, 2 private, 3 protected).
     */
    public static int tmiVisibilityFor(int mod)
    {
        // Checks run in Java's access order. Package-private members have none of the three bits
        // set, so they fall through to 2.
        if (Modifier.isPublic(mod))
        {
            return 1;
        }
        else if (Modifier.isPrivate(mod))
        {
            return 2;
        }
        else if (Modifier.isProtected(mod))
        {
            return 3;
        }
        // treat special case of default visibility as private
        return 2;
    }

    /**
     * Returns the schema basic type registered for cls, or 0 if none.
     */
    public static int getTmiTypeFor(Class cls)
    {
        // Codes are stored as autoboxed Integer values by loadTmiTypes, so the cast holds; a class
        // with no entry, or any lookup before loadTmiTypes, gives 0.
        Integer tmiType = (Integer) JavaTypeToObjyType.get(cls);
        if (tmiType == null) return 0;
        return tmiType.intValue();
    }

    /**
     * Returns true only for the date and time classes, String, StringBuffer, ooReference,
     * one-dimensional ooReference arrays, VArray and Ref. The array test looks at the direct
     * component type only, so ooReference[][] is not matched.
     */
    static boolean isSpecialType(Class cls)
    {
        if (cls.equals(Date.class)) {
        	return true;
        }
        if (cls.equals(java.sql.Date.class)) {
        	return true;
        }
        if (cls.equals(Time.class)) {
        	return true;
        }
        if (cls.equals(Timestamp.class)) {
        	return true;
        }
        if (cls.equals(String.class)) {
        	return true;
        }
        if (cls.equals(StringBuffer.class)) {
        	return true;
        }
        if (cls.equals(ooReference.class)) {
        	return true;
        }
        if (cls.isArray() && cls.getComponentType().equals(ooReference.class)) {
        	return true;
        }
        if (cls.equals(VArray.class)) {
            return true;
        }
        if (cls.equals(Ref.class)) {
            return true;
        }
    	return false;
    }

    /**
     * Classifies a field with the codes of p_otiMemberType, except that arrays, VArray and Ref
     * fields become 8 whenever their element is classifiable. Examples: int gives 1, String gives
     * 2, int[][] gives 8, a VArray of String gives 8 and Object[] gives 0.
     */
    static int getOtiMemberType(Field fld)
    {
        Class cls = fld.getType();
        if (!cls.isArray() && !cls.equals(VArray.class)) {
        	if (cls.equals(Ref.class)) {
		      	// Ref is not an array, so this call returns Ref.class itself, and the result
		      	// depends only on how p_otiMemberType classifies the Ref class.
		      	Class elementClass = getUltimateComponentType(cls);
		        int answer = p_otiMemberType(elementClass);
		        if (answer == 0) {
		            return 0;
		        } else {
		            return 8; // reference
		        }
        	} else {
        		return p_otiMemberType(cls);
        	}
        } else {
	      	// The Field overload is needed here because only it reads the VArray type argument;
	      	// the Class overload would return VArray itself.
	      	Class elementClass = getUltimateComponentType(fld);
	        int answer = p_otiMemberType(elementClass);
	        if (answer == 0) {
	            return 0;
	        } else {
	            return 8; // reference
	        }
        }
    }

    /**
     * Strips every array level: int[][] gives int, and a non-array class is returned unchanged.
     */
    private static Class getUltimateComponentType(Class cls)
    {	Class elementClass = cls;
        while (elementClass.isArray())
        { // loop down through 2d arrays and above.
            elementClass = elementClass.getComponentType();
        }
        return elementClass;
    }

    public static Class getUltimateComponentType(Field fld)
    {	Class elementClass = fld.getType();
    	// For VArray<T>, T is the element type. A raw VArray, or one whose type argument is not a
    	// plain class, is handled differently: the raw form returns VArray.class, and a non-Class
    	// argument makes the cast throw ClassCastException.
    	if (elementClass.equals(VArray.class)) {
            // use the VArray's type argument as the element type
            Type genericFieldType = fld.getGenericType();
            if(genericFieldType instanceof ParameterizedType){
                ParameterizedType aType = (ParameterizedType) genericFieldType;
                Type[] fieldArgTypes = aType.getActualTypeArguments();
                if(fieldArgTypes.length == 1){
                    Class fieldArgClass = (Class) fieldArgTypes[0];
                    elementClass = fieldArgClass;
                }
            }
    	} else {
	        while (elementClass.isArray())
	        { // loop down through 2d arrays and above.
	            elementClass = elementClass.getComponentType();
	        }
    	}
        return elementClass;
    }

    /**
     * Used before assertPersistentClass so that an interface, even one extending Persistent, is
     * reported as an interface.
     */
    static void assertNotInterface(Class cls)
            throws NonPersistentClassException
    {
        if (cls.isInterface())
        {
            throw new NonPersistentClassException(
                    "Attempt to use interface " + cls.getName()
                            + " where a persistent type class is required", cls
                            .getName());
        }
    }

    /**
     * Accepts any class or subtype implementing Persistent; anything else throws with the class
     * name attached.
     */
    static void assertPersistentClass(Class cls)
            throws NonPersistentClassException
    {
        if (!Persistent.class.isAssignableFrom(cls))
        { // raise exception here
            throw new NonPersistentClassException(cls.getName()
                    + " must be of type Persistent", cls.getName());
        }
    }

    /**
     * The long is narrowed to int before the switch, so only its low 32 bits are compared. Only
     * 1001 and 1002 are rejected. ObjySchemaException is thrown without a throws clause here, so
     * it must be unchecked.
     */
    static void assertBasicTypeN(long classNumber)
    {
        switch ((int) classNumber)
        {
            case 1001:
            case 1002:
                throw new ObjySchemaException("this is a basic type");
            default:
                return;
        }
    }

    /**
     * Exceptions from the two assertions pass straight to the caller; the class is returned only
     * when it is a concrete or abstract class implementing Persistent.
     */
    static Class getAssertedPersistentClass(String className)
    {
        Class cls = NonSessionConnection.findClass(className);
        assertNotInterface(cls);
        assertPersistentClass(cls);
        return cls;
    }

    /**
     * Applies the same null and empty checks as normalizeSchemaClassName, without reshaping the
     * name.
     */
    static void assertOverrideName(String answer)
            throws ObjySchemaException
    {
        if (answer == null) throw new ObjySchemaException(
                "schema name override must not be null");
        if (answer.length() == 0) throw new ObjySchemaException(
                "schema name must be at least one char long");
    }

    /**
     * Returns the declared fields of javaClass that are persistent by
     * their modifiers.
     */
    static Vector getPersistentFields(Class javaClass)
    {
        // Only fields declared on javaClass itself are collected, not inherited ones, in the order
        // getDeclaredFields gives, which the JDK does not specify.
        Vector answer = new Vector();
        Field[] flds = javaClass.getDeclaredFields();
        for (int i = 0; i < Array.getLength(flds); i++)
        {
            Field fld = flds[i];
            if (isPersistentModifier(fld.getModifiers()))
            {
                answer.addElement(fld);
            }
        }
        return answer;
    }

    /**
     * Arrays are resolved by element type, String and StringBuffer share the UTF-8 string type
     * number, and the two Date classes share one number. Any other class, including every
     * primitive type, gives 0.
     */
    public static long getTypeNforClass(Class cls)
    {
        // The component type is passed on, and getTypeNforArrayClass strips the remaining levels,
        // so int[][] is judged as int.
        if (cls.isArray()) //an array of some small flavor
            return getTypeNforArrayClass(cls.getComponentType()); 
        
        if (cls.equals(String.class))
            return ooPM.oocUtf8StringTypeN;
 
        if (cls.equals(StringBuffer.class))
            return ooPM.oocUtf8StringTypeN;
        
        if (cls.equals(Date.class))
            return 9108L;
        
        if (cls.equals(java.sql.Date.class))
            return 9108L;

        if (cls.equals(Time.class))
        	return 9109L;
        
        if (cls.equals(Timestamp.class))
        	return 9110L;
        
        return 0; // if not of this kind, return none
    }
    
    /**
     * Interfaces are tested first, then primitives, then object kinds. Example: long[] gives
     * 9114L; a Persistent, Date-derived, String or StringBuffer element shares 9113L with
     * interfaces; Object[] gives 0L.
     */
    static long getTypeNforArrayClass(Class cls)
    {
        Class elementClass = getUltimateComponentType(cls);
        
        if (elementClass.isInterface())
            return 9113L;
                      
        if (elementClass.equals(long.class))
            return 9114L;
            
        if (elementClass.equals(int.class))
            return 9115L;
                   
        if (elementClass.equals(short.class))
            return 9116L;
            
        if (elementClass.equals(byte.class))
            return 9117L;
            
        if (elementClass.equals(boolean.class))
            return 9118L;
               
        if (elementClass.equals(char.class))
            return 9119L;
            
        if (elementClass.equals(float.class))
            return 9120L;
                       
        if (elementClass.equals(double.class))
            return 9121L;
            
        if (Persistent.class.isAssignableFrom(elementClass))
            return 9113L;
            
        // isAssignableFrom accepts java.sql.Date, Time and Timestamp as well, since they extend
        // java.util.Date.
        if (Date.class.isAssignableFrom(elementClass))
            return 9113L;
           
        if (elementClass.equals(String.class))
            return 9113L;
            
        if (elementClass.equals(StringBuffer.class))
            return 9113L;
            
        return 0L; //if not of this kind, return zero
    }

    /**
     * Non-relationship fields always give false. For a relationship field, classHolder must hold
     * relationship info under the field's name, or the isInline call throws NullPointerException.
     */
    static boolean isDynamicRelationship(SMClassHolder classHolder, Field fld)
    {
        Class fldType = fld.getType();
        if (isRelationship(fldType)) {
            Relationship relinfo = classHolder.getRelationshipInfo(fld.getName());
            if (relinfo.isInline()) {
                return false; // inline relationship
            } else {
                return true; // dynamic relationship
            }
        } else {
            return false;
        }
    }

    static boolean isRelationship(Class cls)
    {
        // Exact class matches only; subclasses of the two relationship classes are not treated as
        // relationships.
        return (cls.equals(ToManyRelationship.class)
                || cls.equals(ToOneRelationship.class));
    }

    static boolean fieldVisibilityMatches(OtiClassRef classRef, Field fld,
            int memberPos)
    {
        // The code read from classRef selects the descriptor accessor, and each descriptor
        // compares its own stored visibility with the field; any code outside 1 to 8 counts as a
        // match.
        int memberType = classRef.memberType(memberPos);
        switch (memberType)
        {
            case 1: // basic
            {
                OtiBasicDesc member = classRef.basic(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 2: // embedded
            {
                OtiEmbeddedDesc member = classRef.embedded(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 3: // varray of basic
            {
                OtiVArrayBasicDesc member = classRef.varrayBasic(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 4: // varray of struct
            {
                OtiVArrayStructDesc member = classRef.varrayStruct(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 5: // varray of oid
            {
                OtiVArrayOidDesc member = classRef.varrayOid(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 6: // unidirectional association
            {
                OtiUniAssocDesc member = classRef.uniAssoc(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 7: // bidirectional association
            {
                OtiBiAssocDesc member = classRef.biAssoc(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            case 8: // oid
            {
                OtiOidDesc member = classRef.oid(memberPos);
                return member.fieldVisibilityMatches(fld);
            }
            default:
                return true;
        }
    }

    /* 1 = primitive, 8 = reference, 2 = string, 0 = anything else */
    private static int p_otiMemberType(Class cls)
    {
        // Order matters: interfaces are checked before the Persistent test, and the date and time
        // classes are reference-like (8) while the two string classes are 2.
        if (cls.isPrimitive())
        {
            return 1;
        }

        if (cls.isInterface())
        {
            return 8;
        }

        if (Persistent.class.isAssignableFrom(cls))
            return 8;

        if (cls.equals(Date.class))
            return 8;
        if (cls.equals(java.sql.Date.class))	
            return 8;
        if (cls.equals(Time.class))
        	return 8;
        if (cls.equals(Timestamp.class))
        	return 8;
        if (cls.equals(String.class))
            return 2;
        if (cls.equals(StringBuffer.class))
	      return 2;
        
        return 0;
    }

    /**
     * PQClassName is used directly as a Java name, unlike the signature helpers below, which first
     * pass it through qualifiedNameFor.
     */
    private static long cpp_typeNforFieldType(String PQClassName,
            String fieldName)
    { // PQClassName is a PQ Java name
        Class cls = null;
        try
        {
            cls = NonSessionConnection.forName(PQClassName);
        }
        catch (ClassNotFoundException e)
        {
            out("Couldn't find Class: " + PQClassName);
            return 0;
        }
        Field[] flds = cls.getDeclaredFields();
        for (int i = 0; i < Array.getLength(flds); i++)
        {
            Field fld = flds[i];
            if (fld.getName().equals(fieldName))
            { // found the field, now examine its type perform array check on the
                //Java field Class:
                Class elementClass = fld.getType().isArray() ? fld.getType()
                        : getUltimateComponentType(fld);
                return getTypeNforClass(elementClass);
            }
        }
        // if not found at this level, search for it in the parent (recursive)
        if ((cls = cls.getSuperclass()) != null)
        {
            // Search climbs the superclass chain and stops after java.lang.Object, whose
            // superclass is null, returning 0 when no class declares the field.
            return cpp_typeNforFieldType(cls.getName(), fieldName);
        }
        return 0; // none found
    }

    private static String cpp_getFieldSignature(String PQClassName,
            String fieldName)
    {
        Class cls = null;
        try
        {
            // Converted to a Java name first, so "a_b_Cls" is searched as "a.b.Cls". Only that
            // class's own declared fields are searched, with no superclass walk.
            cls = NonSessionConnection.forName(qualifiedNameFor(PQClassName));
        }
        catch (ClassNotFoundException e)
        {
            out("Couldn't find Class: " + PQClassName);
            return null;
        }
        Field[] flds = cls.getDeclaredFields();
        for (int i = 0; i < Array.getLength(flds); i++)
        {
            Field fld = flds[i];
            if (fld.getName().equals(fieldName))
            { // found the field, now examine its type and return it
                // Class.getName with dots turned into slashes: a String field gives
                // "java/lang/String", while an int[] field gives the JVM descriptor "[I"
                // unchanged.
                return fld.getType().getName().replace('.', '/');
            }
        }
        return null;
    }

    private static String cpp_getFieldGenericSig(String PQClassName,
            String fieldName)
    {
        Class cls = null;
        try
        {
            cls = NonSessionConnection.forName(qualifiedNameFor(PQClassName));
        }
        catch (ClassNotFoundException e)
        {
            out("Couldn't find Class: " + PQClassName);
            return null;
        }
        Field[] flds = cls.getDeclaredFields();
        for (int i = 0; i < Array.getLength(flds); i++)
        {
            Field fld = flds[i];
            if (fld.getName().equals(fieldName))
            { // found the field, now examine its type and return it
                // Only a single type argument that is a plain class produces a result; a matching
                // field with no or several arguments falls through and the loop goes on.
                Type genericFieldType = fld.getGenericType();
                if(genericFieldType instanceof ParameterizedType){
                    ParameterizedType aType = (ParameterizedType) genericFieldType;
                    Type[] fieldArgTypes = aType.getActualTypeArguments();
                    if(fieldArgTypes.length == 1){
                        Class fieldArgClass = (Class) fieldArgTypes[0];

                        return fieldArgClass.getName().replace('.', '/');
                    }
                }
            }
        }
        return null;
    }

    private static String cpp_getInterfaceSignatureOrNull(String PQClassName,
            String fieldName)
    {
        Class cls = null;
        try
        {
            cls = NonSessionConnection.forName(qualifiedNameFor(PQClassName));
        }
        catch (ClassNotFoundException e)
        {
            out("Couldn't find Class: " + PQClassName);
            return null;
        }
        Field[] flds = cls.getDeclaredFields();
        for (int i = 0; i < Array.getLength(flds); i++)
        {
            Field fld = flds[i];
            if (fld.getName().equals(fieldName))
            { // found the field, now examine its type and return it
                // Non-null only for an interface-typed field or a field declared exactly as ooObj;
                // any other type gives null, as does a field not found in the class.
                if (fld.getType().isInterface())
                {
                    return fld.getType().getName().replace('.', '/');
                }
                else if (fld.getType().getName().equals(ooObj.class.getName())) // special case
                {
                    return fld.getType().getName().replace('.', '/');
                }
                else return null;
            }
        }
        return null;
    }

    /**
     * Must run before getTmiTypeFor returns anything but 0. Calling it again with the other flag
     * overwrites only the boolean and char codes.
     */
    protected static void loadTmiTypes(boolean fdUsesNewCatalogs)
    {
        //build the system defined type maps: Java type to schema basic type
        JavaTypeToObjyType.put(long.class, 15);
        JavaTypeToObjyType.put(int.class, 6);
        JavaTypeToObjyType.put(short.class, 4);
        JavaTypeToObjyType.put(float.class, 8);
        JavaTypeToObjyType.put(double.class, 9);
        JavaTypeToObjyType.put(byte.class, 2);

        // The flag chooses between two code sets for boolean and char; the other types get the
        // same codes either way.
        if (fdUsesNewCatalogs)
        {
            JavaTypeToObjyType.put(boolean.class, 19);
            JavaTypeToObjyType.put(char.class, 17);
        }
        else
        {
            JavaTypeToObjyType.put(boolean.class, 3);
            JavaTypeToObjyType.put(char.class, 5);
        }
        try {
            // String is loaded by name, and a failed lookup is ignored, leaving String without a
            // code.
            Class stringClass = java.lang.Class.forName("java.lang.String");
            JavaTypeToObjyType.put(
                    stringClass, 10);
        } catch (java.lang.ClassNotFoundException e) {
        }
    }

    /* Send the Object to Access.connectionOut when SM debugging is on. */
    private static void out(Object o) {
        // Writes nothing unless sm_debug was "on" when the class loaded.
        if (SMBasic.isSMDebugOn()) Access.connectionOut().println(o);
    }

    public static boolean isSMDebugOn() {
        return sm_debug_on;
    }
}
