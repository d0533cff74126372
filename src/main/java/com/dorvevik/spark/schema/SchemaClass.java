/*
 * Wraps one database class definition so callers can read and write its attributes on persistent
 * objects by name, list them, ask for a Java type name per attribute, and create, detect or delete
 * instances by fully qualified type name. The constructor walks the class's own and inherited
 * attributes once and fills two name-keyed maps, and every later lookup reads only those maps.
 * Values pass through getNumeric, getStringValue and setNumeric, which convert between database
 * numeric and string values and boxed Java objects. Attributes declared in classes of the internal
 * namespace are never exposed.
 */
package com.dorvevik.spark.schema;

import com.dorvevik.as.AttributeTypeError;
import com.dorvevik.as.app.Basic_Type;
import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.VArray_Basic_Type;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Ref_Type;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.as.app.ooBaseType;
import com.dorvevik.db.app.ooFDObj;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Wrapper for d_Class schema nodes in the Federated Database.
 *
 */
public class SchemaClass {

	/**
	 * Compared with equals against the namespace of the class that declares an attribute; a match
	 * hides that attribute from both maps.
	 */
	private static final Object INTERNAL_SCHEMA_NAMESPACE = "com.dorvevik.spark";
	/**
	 * Passed as the placement argument for every object createInstance makes.
	 */
	private static final com.dorvevik.db.app.ooId defaultDB =  new com.dorvevik.pm.ooId(0, 0, 0, 0, 0L);

	private long _typeId = 0;
	private d_Class _objyClass = null;
	private String _fqTypeName = null;
	/**
	 * Every non-internal attribute, keyed by name; the source for getAttribute, hasAttribute and
	 * getPropertyNames.
	 */
	private HashMap<String, d_Attribute> _attributeMap = new HashMap<>();
	/**
	 * Only the attributes that getFieldDescriptor can map, so it may hold fewer names than
	 * _attributeMap.
	 */
	private HashMap<String, FieldDescriptor> _sparkFieldMap = new HashMap<>();
	
	public SchemaClass(d_Class objyClass) {
		_objyClass = objyClass;
		_typeId = objyClass.type_number();
		String namespace = _objyClass.namespace_name();
		// Namespace "a" and name "B" give "a.B"; a null or empty namespace gives just "B". hasData
		// and deleteAllInstances scan by this name.
		_fqTypeName = (namespace == null || namespace.isEmpty() ? "" : namespace + ".") + _objyClass.name();

		Iterator<?> attrItr = objyClass.attributes_plus_inherited();
		while(attrItr.hasNext()) {
			d_Attribute attr = (d_Attribute)attrItr.next();
			
			if(!isInternalAttribute(attr)) {
				// If an inherited and a local attribute share a name, the one the iterator yields
				// later replaces the earlier entry.
				_attributeMap.put(attr.name(), attr);
				
				FieldDescriptor sparkField = getFieldDescriptor(attr);
				if(sparkField != null) {
					_sparkFieldMap.put(attr.name(), sparkField);
				}
			}
		}
		
	}
	
	/**
	 * Maps an attribute to a Spark field: strings and oojDate get text type tags, basic types a
	 * scalar base type, basic varrays an array of their element type. The listed array wrapper
	 * references become arrays of the matching base type. Any other type yields null, so the
	 * attribute stays readable by name but gets no Spark field.
	 */
	private FieldDescriptor getFieldDescriptor(d_Attribute attr) {
		d_Type type = attr.type_of();
		if(type.is_string_type()) {
			return new FieldDescriptor(attr.name(), "ooSTRING", false);
		} else if(type.is_basic_type() || type.is_varray_basic_type()) {
			ooBaseType btype = null;
			boolean isArray = false;
			if(type.is_basic_type()) {
				btype = ((Basic_Type)type).base_type();
			} else {
				btype = ((VArray_Basic_Type)type).element_base_type();
				isArray = true;
			}
			
			return new FieldDescriptor(attr.name(), btype, isArray);
		} else if(type.is_ref_type()) {
			// only support a few special cases of reference classes that we can 
			// handle as array of basic types
			d_Type refType = ((d_Ref_Type)type).referenced_type();
			if(refType.name().equals("oojArrayOfInt64")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooINT64, true);
			} else if(refType.name().equals("oojArrayOfInt16")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooINT16, true);
			} else if(refType.name().equals("oojArrayOfInt32")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooINT32, true);
			} else if(refType.name().equals("oojArrayOfDouble")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooFLOAT64, true);
			} else if(refType.name().equals("oojArrayOfFloat")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooFLOAT32, true);
			} else if(refType.name().equals("oojArrayOfCharacter")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooCHAR, true);
			} else if(refType.name().equals("oojArrayOfBoolean")) {
				return new FieldDescriptor(attr.name(), ooBaseType.ooBOOLEAN, true);
			} else if(refType.name().equals("oojDate")) {
				return new FieldDescriptor(attr.name(), "ooDATE", false);
			}
		}
		
		return null;
	}

	/**
	 * Each call makes a new persistent object of this class.
	 */
	public com.dorvevik.as.app.Class_Object createInstance() {
		return com.dorvevik.as.app.Class_Object.new_persistent_object(_objyClass, defaultDB, true);
	}

	public Object getProperty(com.dorvevik.as.app.Class_Object obj, String name) {
		
		Object returnObj = null;
		d_Attribute currentAttribute = getAttribute(name);
		if (currentAttribute != null ) {
			d_Type currentAttributeType= currentAttribute.type_of();
			// A null from getNumeric means the stored base type is ooNONE or one getNumeric does
			// not convert, and this is reported as an invalid attribute.
			if (currentAttributeType.is_basic_type()) {
				com.dorvevik.as.app.Numeric_Value  numVal = obj.nget_numeric(name);
				returnObj = getNumeric(numVal);
				if(returnObj == null) {
					throw new SchemaException("Attribute " + name + " not valid");
				}
			} else if (currentAttributeType.is_string_type()) {
				com.dorvevik.as.app.String_Value  strVal = obj.nget_string(name);
				returnObj = getStringValue(strVal);
			}	else if (currentAttributeType.is_ref_type()) {
				// Every reference attribute is read as a wrapper holding a "arrayValue" varray,
				// and each element is converted according to its own base type. A null reference
				// fails before the size is read.
				com.dorvevik.as.app.Class_Object array_obj = obj.nget_class_obj(name);
				com.dorvevik.as.app.VArray_Object varray = array_obj.nget_varray("arrayValue");
				// The array length comes from the stored varray, so an empty varray gives an empty
				// Object[].
				Object[] returnArray = new Object[(int)varray.size()];
				for(int i = 0; i<returnArray.length; i++) {
					returnArray[i] = getNumeric(varray.get_numeric(i));
				}
				returnObj = returnArray;
			}	else {
				throw new SchemaException("Attribute type " + currentAttributeType.name() + " not supported");
			}
			return returnObj;
		} else {
			throw new SchemaException("Attribute " + name + " non existent");
		}
	}

	/**
	 * Only basic and string attributes can be written. Reference attributes, including the array
	 * wrappers getProperty can read, raise SchemaException.
	 */
	public void setProperty(com.dorvevik.as.app.Class_Object obj, String name, Object value) {
		
		d_Attribute currentAttribute = getAttribute(name);
		if (null != currentAttribute ) {
			d_Type currentAttributeType= currentAttribute.type_of();
			if (currentAttributeType.is_basic_type()) {
				if (null == value) {
					// A null cannot become a Numeric_Value, so it is refused before setNumeric.
					throw new IllegalArgumentException("Value type properties cannot be set to null");
				} else {
					setNumeric(obj, name, value);
				}
			} else if (currentAttributeType.is_string_type()) {
				try {
					com.dorvevik.as.app.String_Value strVal = obj.nget_string(name);
					// A non-String value fails on this cast and is reported below as
					// IllegalArgumentException.
					strVal.set((String)value);
				} catch (ClassCastException cce) {
					throw new IllegalArgumentException("attempted to set String property with non-String value");
				}
			} else {
				throw new SchemaException("Attribute type " + currentAttributeType.name() + " not supported");
			}
		} else {
			throw new SchemaException("Attribute " + name + " non existent");
		}
	}
	
	public long getTypeId() {
		return _typeId;
	}
		
	public com.dorvevik.as.app.d_Class getObjyClass() {
		return _objyClass;
	}
	
	public Set<String> getPropertyNames() {
		// A read-only view of the live key set, not a copy.
		return Collections.unmodifiableSet(_attributeMap.keySet());
	}
	
	public Collection<FieldDescriptor> getSparkAttributes() {
		return Collections.unmodifiableCollection(_sparkFieldMap.values());
	}
	
	public d_Attribute getAttribute(String name) {
		return _attributeMap.get(name);
	}
	
	public boolean hasAttribute(String name) {
		return _attributeMap.containsKey(name);
	}
	
	/**
	 * Returns true as soon as the scan yields one object. The finally block closes the iterator
	 * even when hasNext throws; if scan itself throws, iter is still null and nothing is closed.
	 */
	public boolean hasData(ooFDObj fd) {
        com.dorvevik.db.app.Iterator iter = null;
        try {
            iter = fd.scan(_fqTypeName);
            return (iter.hasNext());
        } finally {
            if (iter != null) {
                iter.close();
            }
        }
	}
	
	/**
	 * Deletes each object as the scan reaches it, then closes the iterator in finally whether or
	 * not a delete throws.
	 */
	public void deleteAllInstances(ooFDObj fd) {
        com.dorvevik.db.app.Iterator iter = null;
        try {
            iter = fd.scan(_fqTypeName);
            while (iter.hasNext()) {
                com.dorvevik.db.app.ooObj target = (com.dorvevik.db.app.ooObj) iter.next();
                target.delete();
            }
        } finally {
            if (iter != null) {
                iter.close();
            }
        }
	}
	
	/**
	 * Checks the namespace of the class where the attribute is declared, not of this class, so
	 * attributes inherited from an internal base class are hidden. A null namespace never counts
	 * as internal.
	 */
	private boolean isInternalAttribute(d_Attribute attr) {
		d_Class definedClass = attr.defined_in_class();
		String attrNsName = definedClass.namespace_name();
		return attrNsName == null ? false : attrNsName.equals(INTERNAL_SCHEMA_NAMESPACE);
	}

	/**
	 * Picks the boxed Java type from the value's stored base type. Signed and unsigned widths
	 * share one Java type; for example ooUINT32 and ooINT32 both give Integer. ooNONE and any base
	 * type not listed give null.
	 */
	private Object getNumeric(Numeric_Value numVal) {
		Object returnObj = null;
		ooBaseType baseType =numVal.type();
		if (baseType == ooBaseType.ooNONE) {
			returnObj = null;
		}
		else if (baseType == ooBaseType.ooBOOLEAN) {
			returnObj= new Boolean(numVal.booleanValue());
		}
		else if (baseType == ooBaseType.ooINT16 || baseType == ooBaseType.ooUINT16) {
			returnObj= new Short(numVal.shortValue());
		}
		else if (baseType == ooBaseType.ooINT32 || baseType == ooBaseType.ooUINT32) {
			returnObj= new Integer(numVal.intValue());
		}
		else if (baseType == ooBaseType.ooINT64 || baseType == ooBaseType.ooUINT64    ) {
			returnObj= new Long(numVal.longValue());
		}
		else if (baseType == ooBaseType.ooFLOAT32) {
			returnObj= new Float(numVal.floatValue());
		}
		else if (baseType == ooBaseType.ooFLOAT64) {
			returnObj= new Double(numVal.doubleValue());
		}
		else if (baseType == ooBaseType.ooCHAR || baseType == ooBaseType.ooCHAR16) {
			returnObj= new Character(numVal.charValue());
		}
		else if (baseType == ooBaseType.ooINT8|| baseType == ooBaseType.ooUINT8) {
			returnObj= new Byte(numVal.byteValue());
		}				
		else
		{
			returnObj = null;
		}
		return returnObj;
	}
	
	private Object getStringValue(com.dorvevik.as.app.String_Value strVal) {
		Object returnObj = null;
		// Optimized strings are read through an Optimized_String_Value wrapper; utf8 and vstring
		// values use their own toString.
		if (strVal.is_optimized_string()) {
			com.dorvevik.as.app.Optimized_String_Value optStringValue= new com.dorvevik.as.app.Optimized_String_Value(strVal);
						returnObj= optStringValue.toString();
		}
		else if (strVal.is_utf8string()) {
			returnObj= strVal.toString();
		}
		else if (strVal.is_vstring()) {
			returnObj= strVal.toString();
		}
		else if (strVal.is_ststring()) {
		}
		
		return returnObj;
	}

	/**
	 * The branch is chosen by the Java class of the value, not by the attribute's base type. A
	 * mismatch between the two that nset_numeric reports as AttributeTypeError is rethrown as
	 * IllegalArgumentException.
	 */
	private void setNumeric(com.dorvevik.as.app.Class_Object currentObj,String name, Object value) {
		com.dorvevik.as.app.Numeric_Value   numVal;
		try {
			if ( value instanceof Boolean )	{
				Boolean boolVal = (Boolean) value;
				numVal = new Numeric_Value(boolVal.booleanValue());
				currentObj.nset_numeric(name, numVal);
			} else if ( value instanceof Integer ) {
				Integer intVal = (Integer) value;
				numVal = new Numeric_Value(intVal.intValue());
				currentObj.nset_numeric(name, numVal);
			}	else if (value instanceof Long)	{
				Long longVal = (Long) value;
				numVal = new Numeric_Value(longVal.longValue());
				currentObj.nset_numeric(name, numVal);
			}	else if ( value instanceof Float)	{
				Float floatVal = (Float) value;
				numVal = new Numeric_Value(floatVal.floatValue());
				currentObj.nset_numeric(name, numVal);
			}	else if ( value instanceof Double)	{
				Double dblVal = (Double) value;
				numVal = new Numeric_Value(dblVal.doubleValue());
				currentObj.nset_numeric(name, numVal);
			}	else if (value instanceof Short) {
				Short shortVal = (Short) value;
				numVal = new Numeric_Value(shortVal.shortValue());
				currentObj.nset_numeric(name, numVal);
			}	else if (value instanceof Character) {
				Character charVal = (Character) value;
				numVal = new Numeric_Value(charVal.charValue());
				currentObj.nset_numeric(name, numVal);
			} 	else if (value instanceof Byte) {
				Byte byteVal = (Byte) value;
				numVal = new Numeric_Value(byteVal.byteValue());
				currentObj.nset_numeric(name, numVal);
			} else {
				throw new IllegalArgumentException("value is not instance of a supported type");
			}
		} catch (AttributeTypeError ate) {
			throw new IllegalArgumentException("value is not the correct type for property");
		}
	}
	
	/**
	 * Returns a Java class name as a string and builds no Class object. INT8 and UINT8 are
	 * reported as Byte, matching the Byte that getProperty returns for them.
	 */
	public String getPropertyType(String propertyName) {
		d_Attribute attr = getAttribute(propertyName);
		if(attr == null) {
			throw new SchemaException("Property not found :  " + propertyName);
		}
	
		d_Type type = attr.type_of();
		if(type.is_string_type()) {
			return String.class.getName();
		} else if(type.is_basic_type() || type.is_varray_basic_type()) {
			ooBaseType btype = null;
			boolean isArray = false;
			if(type.is_basic_type()) {
				btype = ((Basic_Type)type).base_type();
			} else {
				btype = ((VArray_Basic_Type)type).element_base_type();
				isArray = true;
			}
			
			// A basic varray uses the same mapping with the array form, so a varray of ooFLOAT64
			// gives Double[].class.getName(), which is "[Ljava.lang.Double;". Base types not
			// listed fall through to the exception at the end.
			if (btype.equals(ooBaseType.ooBOOLEAN)) 
				return isArray ? Boolean[].class.getName() : Boolean.class.getName();
			else if (btype.equals(ooBaseType.ooCHAR))  
				return isArray ? Character[].class.getName() : Character.class.getName();
			else if (btype.equals(ooBaseType.ooCHAR16))  
					return isArray ? Character[].class.getName() : Character.class.getName();
			else if (btype.equals(ooBaseType.ooCHAR32)) 
					return isArray ? Character[].class.getName() : Character.class.getName();
			else if (btype.equals(ooBaseType.ooFLOAT32)) 
				return isArray ? Float[].class.getName() : Float.class.getName();
			else if (btype.equals(ooBaseType.ooFLOAT64)) 
				return isArray ? Double[].class.getName() : Double.class.getName();
			else if (btype.equals(ooBaseType.ooINT16)) 
				return isArray ? Short[].class.getName() : Short.class.getName();
			else if (btype.equals(ooBaseType.ooINT32)) 
				return isArray ? Integer[].class.getName() : Integer.class.getName();
			else if (btype.equals(ooBaseType.ooINT64)) 
				return isArray ? Long[].class.getName() : Long.class.getName();
			else if (btype.equals(ooBaseType.ooINT8)) 
				return isArray ? Byte[].class.getName() : Byte.class.getName();
			else if (btype.equals(ooBaseType.ooNONE)) 
				throw new SchemaException("Property type cannot be identified: " + propertyName);
			else if (btype.equals(ooBaseType.ooUINT16)) 
				return isArray ? Short[].class.getName() : Short.class.getName();
			else if (btype.equals(ooBaseType.ooUINT32)) 
				return isArray ? Integer[].class.getName() : Integer.class.getName();
			else if (btype.equals(ooBaseType.ooUINT64)) 
				return isArray ? Long[].class.getName() : Long.class.getName();
			else if (btype.equals(ooBaseType.ooUINT8)) 
				return isArray ? Byte[].class.getName() : Byte.class.getName();
		} else if(type.is_ref_type()) {
			// only support a few special cases of reference classes that we can 
			// handle as array of basic types
			d_Type refType = ((d_Ref_Type)type).referenced_type();
			// These are the wrapper names getFieldDescriptor recognises, so the type names
			// reported here agree with the Spark fields built there.
			if(refType.name().equals("oojArrayOfInt64")) {
				return Long[].class.getName();
			} else if(refType.name().equals("oojArrayOfInt16")) {
				return Short[].class.getName();
			} else if(refType.name().equals("oojArrayOfInt32")) {
				return Integer[].class.getName();
			} else if(refType.name().equals("oojArrayOfDouble")) {
				return Double[].class.getName();
			} else if(refType.name().equals("oojArrayOfFloat")) {
				return Float[].class.getName();
			} else if(refType.name().equals("oojArrayOfCharacter")) {
				return Character[].class.getName();
			} else if(refType.name().equals("oojArrayOfBoolean")) {
				return Boolean[].class.getName();
			} else if(refType.name().equals("oojDate")) {
				return Date.class.getName();
			}
			
			String referenceClassName = refType.name();
			// oojArrayOfObject has no Spark field but is still reported here, as Object[].
			if (referenceClassName.equals("oojArrayOfObject")) {
				return Object[].class.getName();
			}
			
			// Any other reference is treated as a class reference, so its referenced type must be
			// a d_Class here.
			d_Class dClass = (d_Class) refType;

			String packageName = dClass.namespace_name();
			if(packageName != null && !packageName.isEmpty()){
				// Namespace "com_acme" and class "Order" give "com.acme.Order"; without a
				// namespace the bare class name is returned.
				referenceClassName = (packageName.replaceAll("_", ".")) + "." + dClass.name();
			}
			return referenceClassName;
		}
		
		// Reached for ref-free, non-string, non-basic types and for basic base types not matched
		// above.
		throw new SchemaException("Property type cannot be identified: " + propertyName);
	}
	

}
