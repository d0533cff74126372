/*
 * Caches one SchemaClass per fully qualified type name within each federated database id, behind a
 * shared read-write lock. Lookups try the read lock first and take the write lock only to add a
 * map or resolve a class. Class resolution uses the top-level schema module, and the convenience
 * methods use the current session's database number.
 */
package com.dorvevik.spark.schema;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.db.app.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SchemaUtilities {
	
	private static HashMap<Long, java.util.Map<String, SchemaClass>> _fdMap = new HashMap<>();
	private static ReentrantReadWriteLock _typeMapLock = new ReentrantReadWriteLock();

	public static SchemaClass getSchemaClassForTypeName(String fqTypeName, long fdId) {
		SchemaClass resultClass = null;
		Map<String, SchemaClass> typeMap = null;
		_typeMapLock.readLock().lock();
		typeMap = _fdMap.get(fdId);
		if(typeMap == null || (resultClass = typeMap.get(fqTypeName)) == null) {
			// may need to create the typemap or class
			_typeMapLock.readLock().unlock();
			_typeMapLock.writeLock().lock();
			try {
				if(typeMap == null) {
					typeMap = new HashMap<>();
					_fdMap.put(fdId, typeMap);
				}
				
				// Rechecked under the write lock because another thread may have cached the class
				// after the read lock was dropped.
				if((resultClass = typeMap.get(fqTypeName)) == null) {
					
					d_Module dModule=d_Module.top_level();
					d_Class dClass = dModule.resolve_class(fqTypeName);
					
					if(dClass != null) {
						resultClass = new SchemaClass(dClass);
						typeMap.put(fqTypeName, resultClass);
					} else {
						// Unresolved names are not cached, so a later call tries to resolve them
						// again.
						resultClass = null;
					}
					
				}
			
			} finally {
				_typeMapLock.writeLock().unlock();
			}
		} else {
			_typeMapLock.readLock().unlock();
		}

		return resultClass;
	}

	/**
	 * Empties the map for this database but keeps its entry; later lookups rebuild SchemaClass
	 * objects from the schema.
	 */
	public static void clearSchemaCache(long fdId) {
		Map<String, SchemaClass> typeMap = null;
		_typeMapLock.readLock().lock();
		typeMap = _fdMap.get(fdId);
		if(typeMap != null) {
			_typeMapLock.readLock().unlock();
			_typeMapLock.writeLock().lock();
			try {
				// Read again under the write lock, since the map may have changed after the read
				// lock was released.
				typeMap = _fdMap.get(fdId);
				if(typeMap != null) {
					typeMap.clear();
				}
			} finally {
				_typeMapLock.writeLock().unlock();
			}
		} else {
			_typeMapLock.readLock().unlock();
		}
		
	}

	public static List<String> getPropertyNamesForType(String fqTypeName)  {
		Set<String> propNames = getSchemaClassForTypeName(fqTypeName, Session.getCurrent().getFD().getNumber()).getPropertyNames();
		return new ArrayList<String>(propNames);
	}

	public static String getTypeOfProperty(String propertyName , String fqTypeName ) {
		SchemaClass sc = getSchemaClassForTypeName(fqTypeName, Session.getCurrent().getFD().getNumber());
		if(sc ==null) {
			throw new SchemaException("Could not find type with name: " + fqTypeName);
		}
		return sc.getPropertyType(propertyName);
	}



}
