package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.internal.Ref;
import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

//------------------------------------------------------------------------------
public class OtiOidDesc extends OtiAbstractMember {

    // constructors
    public OtiOidDesc(OtiClassRef _owner) {
        super();
        owner(_owner);
        session(_owner.session());
    }

    /**
     * Wraps a descriptor that already exists behind the connection; nothing is created here.
     */
    public OtiOidDesc(OtiClassRef _owner, long _connectionId) {
        this(_owner);   //constructor "chaining"
        connectionId(_connectionId);
    }

    public OtiOidDesc(OtiClassRef _owner,
                      String memberName,
                      long referencedClass,
                      boolean isShortOid,
                      long arraySize,
                      int visibility,
                      long id,
                      boolean internal) {
        // The owner and session must be set before connection() is used to create the member, so
        // chaining to the one-argument constructor comes first.
        this(_owner);   //constructor "chaining"
        connectionId(connection().OtiOidDesc_create( this,
                memberName,
                referencedClass,
                isShortOid,
                arraySize,
                visibility,
                id,
                internal));

    }

    // properties
    public boolean isShortOid() { return connection().OtiOidDesc_isShortOid(connectionId()); }
    public long referencedClass() { return connection().OtiOidDesc_referencedClass(connectionId()); }
    public long arraySize() { return connection().OtiOidDesc_arraySize(connectionId()); }

    // methods

    @Override
    public void close() {
        connection().OtiOidDesc_close(connectionId());
        invalidateConnectionId();
    }

	// compares the schema reference member against the static type of the Java field
	@Override
	public void compare(Field fld, MemberComparison result) {
		// The comparison uses the declared static type of the field, not the runtime type of any
		// value it holds.
		Class java_fld_type = fld.getType();  //java.lang.Class type

		//handle an interface field - any object reference that is declared to be of an interface type (rather than a class type), that field will
		// always contain null or a reference to a persistent object
		if (java_fld_type.isInterface()) {
			// An interface-typed field is compared as if it were declared as ooObj, so it matches
			// a schema reference to that class.
			java_fld_type = ooObj.class;
		}

		long referencedClassNumber = referencedClass();
		long typeNforClass = SchemaManager.getTypeNforClass(java_fld_type);
		// A zero type number means there is no direct mapping for the class; only a nonzero number
		// can short-cut the name-based checks.
		if (0 != typeNforClass) {
			if (referencedClassNumber == typeNforClass) {
				return;
			}
		}

		String refclassname = java_fld_type.getName(); //gets the java class name
        String refschemaName = manager().schemaNameFor(refclassname);  // turns java class type name into schema 4w format
        if (java_fld_type.equals(ooReference.class)) {
            // For an ooReference field the target class comes from the manager's map keyed by
            // field name, not from the Java type.
            refschemaName = (String) manager().ooReferenceMap().get(fld.getName());
            refclassname = manager().qualifiedNameFor(refschemaName);
        }
        // Skip Ref because it is the basis for all.
        if (!java_fld_type.equals(Ref.class)) {
            OtiClassRef classRefOfJavaClass = null;
            try {
                // search by qualified name never returns an unreal class
                classRefOfJavaClass = schema().findClass(refschemaName, 1);
            } catch (ObjyRuntimeException e) {
                // class not found by find_real_name means it won't be found by unreal name
                if (java_fld_type.isArray()) {
                    result.addReason((byte) 1, "Referenced class does not match");
                } else {
                    result.addReason((byte) 1, "Referenced class " + refclassname + " not found in schema");
                }
                return;
            }

            // Both class refs opened in this method are tracked by the schema until closed, so the
            // finally block below closes each one.
            OtiClassRef refClassRef = schema().findClass(referencedClassNumber, 1);
            try {
                String namespaceName = refClassRef.namespaceName();
                // The schema name is namespace, underscore, class name, with no underscore when
                // the namespace is empty; it is converted to the qualified Java form before
                // comparing.
                String cName = SchemaManager.qualifiedNameFor(namespaceName.length() != 0 ? namespaceName + "_" + refClassRef.className() : refClassRef.className());
                if (!refclassname.equals(cName)) {
                    result.addReason((byte) 1, "Referenced class name does not match");
                }
                // Matching names are not enough; the class number found by name must also equal
                // the number stored in this member.
                if (classRefOfJavaClass.classNumber() != referencedClassNumber) {
                    result.addReason((byte) 1, "Referenced class classNumber does not match");
                }
            } catch (Exception e) {
                if (java_fld_type.isArray()) {
                    result.addReason((byte) 1, "Referenced class does not match");
                    // Arrays stop after a single generic reason; other types still get the finally
                    // cleanup and then fall through to the end.
                    return;
                }else {
                    result.addReason((byte) 1, "Referenced class " + refclassname + " not found in schema");
                }
            }
            finally {
                refClassRef.close();
                classRefOfJavaClass.close();

            }
        }

    }  // end compare



	/**
	 * Conversion requires the Java field name to equal the schema member name and the Java type to
	 * resolve to the same referenced class.
	 */
	@Override
	public boolean isConvertAllowed(Field fld) {
		// check to make sure that the name of the declared member
		//  is the same as the name of the schema member
        Class declaring_class = fld.getDeclaringClass();
        String java_name = fld.getName();
        String schema_name = memberName();
        if (!java_name.equals(schema_name)) {
            return false;
        }
        Class java_fld_type = fld.getType();  //java.lang.Class type

		String refclassname = java_fld_type.getName();  //gets the java class name
        long refTypeN = referencedClass();  // refTypeN= Reffered Type Number

        long typeNforClass = SchemaManager.getTypeNforClass(java_fld_type);
        if (0 != typeNforClass) {
            if (refTypeN == typeNforClass) {
                return true;
            }
        }

        // Interface fields are accepted only when the schema refers to class number 1001; the
        // inline note says this covers both basic and kernel ooObj.
        if (java_fld_type.isInterface()) {
            if (ooPM.oocObjTypeN == refTypeN) return true;  // both basic and kernel ooObj
        }

        String refschemaName =  manager().schemaNameFor(refclassname);  // turns java class type name into schema 4w format

        OtiClassRef classRefOfJavaClass = null;
        try {
            classRefOfJavaClass = schema().findClass(refschemaName, 1);
        }  catch (ObjyRuntimeException e) {
            // class not found by find_real_name means it won't be found by unreal name
            return false;
        }

        // Every return after this point closes both refs, so none stays registered in the schema's
        // open set.
        OtiClassRef refClassRef = schema().findClass(refTypeN, 1);
        String cName = SchemaManager.qualifiedNameFor4(refClassRef.qualifiedName());
        if (!refclassname.equals(cName)) {
            classRefOfJavaClass.close();
            refClassRef.close();
            return false;
        }
        if (classRefOfJavaClass.classNumber() != refTypeN) {
            classRefOfJavaClass.close();
            refClassRef.close();
            return false;
        }

        classRefOfJavaClass.close();
        refClassRef.close();
        return true;

	} // end isConvertAllowed


}
