/*
 * Wraps a native class descriptor held by the session's connection and addressed by a numeric
 * connection id. The create helper allocates a handle, which is then bound to a class in one of
 * two ways: the public constructor creates a class in the owner schema, or a package-private find
 * method looks one up. A status other than 1 releases the handle and throws. Once bound, the
 * getters, setters and member edits forward to connection calls with this id, and the descriptor
 * accessors wrap returned member ids in new descriptor objects. close releases recorded members,
 * notifies the owner schema and frees the handle, after which a second close throws.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.SMBasic;

import java.util.Enumeration;
import java.util.Vector;

public class OtiClassRef
	extends OtiRoot
{
// pointer to parent
	private OtiSchemaRef owner;
	OtiSchemaRef owner()
	{
		return this.owner;
	}
	void owner( OtiSchemaRef  _owner)
	{
		this.owner = _owner ;
	}

// collection of accessed child members (closed along with this classRef)
    private Vector accessedMembers = new Vector(10);
    
	/**
	 * Allocates a native handle but binds it to no class; only a later successful find or
	 * findShape call puts a class behind it.
	 */
	OtiClassRef( OtiSchemaRef  _owner)
	{
		create(_owner) ;
		
	}//oti classRef constructor

	// Methods for finding a particular class

    void find( String name, int mode)
	{
		// The caller's name is passed through SMBasic.qualifiedNameFor4 and the result through
		// schemaNameFor2, and the lookup uses that converted name rather than the raw text.
		String  tpSchemaName = SMBasic.schemaNameFor2(
		    SMBasic.qualifiedNameFor4(name));
		// The lookup runs inside the owner schema's handle, with the literal 0 and mode passed
		// through unchanged; only a status of exactly 1 counts as found.
		int status =  connection().OtiClassRef_findName(connectionId( ), owner.connectionId( ),
				tpSchemaName, 0, mode);
		// On failure the handle from create is released directly rather than through close(), so
		// the owner schema gets no dropClass call and no members are closed before the exception
		// propagates.
		if(status != 1)  {
			// special close (dont try to modify stuff)
			connection().OtiClassRef_close(connectionId( ));
	    	throw new  ObjyRuntimeException("could not find classRef");
		}
	}
	/**
	 * Same as the name lookup but keyed by class number within the owner schema; failure releases
	 * the handle and throws.
	 */
	void find( long classNumber, int mode)
	{
		int status =  connection().OtiClassRef_findNumber( connectionId( ),owner.connectionId( ),
				classNumber, mode);
		if(status != 1)  {
			// special close (dont try to modify stuff)
			connection().OtiClassRef_close(connectionId( ));
	    	throw new  ObjyRuntimeException("could not find classRef");
		}
	}

	/**
	 * Unlike the other lookups, this one does not pass the owner schema's handle, only the shape
	 * number, which also appears in the error message.
	 */
	void findShape( long shapeNumber)
	{
		int status =  connection().OtiClassRef_findShape( connectionId( ),shapeNumber);
		if(status != 1)  {
			// special close (dont try to modify stuff)
			connection().OtiClassRef_close(connectionId( ));
	    	throw new  ObjyRuntimeException("could not find classRef (" + shapeNumber + ")");
		}
	}

	/**
	 * Allocates a handle and asks the connection to create a class with this name and builtin
	 * number in the owner schema, forwarding versionOkay as is; a non-1 status frees the handle
	 * and throws, so a constructed object has a class bound.
	 */
	public OtiClassRef( OtiSchemaRef  _owner, String name, long builtinNumber, boolean versionOkay)
	{
		create(_owner) ;
		int status =  connection().OtiClassRef_create(connectionId( ), _owner.connectionId( ),
				name, builtinNumber, versionOkay);
		if(status != 1)  {
			// special close (dont try to modify stuff)
			connection().OtiClassRef_close(connectionId( ));
	    	throw new  ObjyRuntimeException("could not find classRef");
		}
	}
	/**
	 * Shared setup: the owner is stored first because the next line reads its session, and the
	 * session is set before connection() is called to allocate the handle whose id all later calls
	 * use.
	 */
	private void create( OtiSchemaRef  _owner)
	{
		owner( _owner) ;
		this.session(owner( ).session( ));
		
		connectionId( connection().OtiClassRef_new( ));  
	}//oti classRef constructor

	/**
	 * Closing is refused when the id was already invalidated, so a second close throws, and also
	 * when the connection reports itself invalid.
	 */
	public void close()
	{
		if(connectionIdInvalid( )) {
			throw new ObjyRuntimeException("Attempted to close a classRef who has a -1 connId");
		} else if(!connection().isValid( )) {
			throw new ObjyRuntimeException("Attempted to access a classRef who is not isValid()");
		}
        
		//close any children
		Enumeration e = accessedMembers.elements();
		// Recorded members are closed before the class handle they came from; with an empty
		// collection control goes straight to notifying the owner.
		while(e.hasMoreElements()) {
		    OtiAbstractMember member = (OtiAbstractMember)e.nextElement();
		    member.close();
		}
        
		//inform parent schema of close 
		owner.dropClass(this);
		
		//close the current classRef
		connection().OtiClassRef_close(connectionId( ));  
		
		// Invalidating the id is what makes a later close fail the first guard.
		invalidateConnectionId( );
	}

	//access
	public int access( int mode)
	{ 
		// Returns the connection's status for the access request unchecked; callers must test it
		// themselves.
		return connection().OtiClassRef_access(connectionId( ),  mode ) ;
	}
	public int save()
	{
		return connection().OtiClassRef_save(connectionId( ));
	}
	public void change(long classNumber)
	{
		// Rebinds to another class number within the owner schema; a non-1 status throws, but
		// unlike the find methods the handle is not released first.
		int status =  connection().OtiClassRef_change( connectionId( ),classNumber, owner( ).connectionId( ));
		if(status != 1)  {
	    	throw new  ObjyRuntimeException("could not change class");
		}
	}

	public void setChangeBase(long newMemberId,	long oldMemberId,
	  boolean toDerived)
	{
		// Forwards a base-class replacement between two member ids, with toDerived passed through;
		// a non-1 status throws without releasing the handle.
		int status = connection().OtiClassRef_setChangeBase( connectionId( ), newMemberId, oldMemberId,
		  toDerived);   
		if(status != 1)  {
	    	throw new  ObjyRuntimeException("could not replace base class");
		}
	}

	//handles
	public String className()	{
        // Each getter from here on reads one property of the bound class through its handle;
        // nothing is cached, so every call reaches the connection.
        return connection().OtiClass_className(connectionId( ) );
    }
    public String rawClassName()   {   return connection().OtiClass_rawClassName(connectionId( ) ) ; }
    public String qualifiedName()  { return connection().OtiClass_qualifiedName(connectionId( ) ) ;  }
    public long versionNumber()    {return   connection().OtiClass_versionNumber(connectionId( ) )  ;  }
    public String fullName()   {   return  connection().OtiClass_fullName(connectionId( ) ) ;  }
    public String namespaceName()    {  return  connection().OtiClass_namespaceName(connectionId( ) ) ;  }
    public long classNumber()  
    {   
    	return   connection().OtiClass_classNumber(connectionId( ) ); 
    }//oti classRef classNumber
  public long shapeNumber() { return connection().OtiClass_shapeNumber(connectionId( )); }
  
	public int classType()
	{ 
		return connection().OtiClass_classType(connectionId( ) ) ; 
	}
	public long memberCount()
	{
		return connection().OtiClass_memberCount(connectionId( ) );
	}
	public long highestID()
	{
		return connection().OtiClass_highestID(connectionId( ));
	}
	
// Attributes

	public boolean isUndefined()
	{
	  return connection().OtiClass_isUndefined(connectionId( ));
	}
	public boolean isPersistent()
	{
	  return connection().OtiClass_isPersistent(connectionId( ));
	}
	public boolean mustBePersistent()
	{
	  return connection().OtiClass_mustBePersistent(connectionId( ));
	}
	public long size()
	{
	  return connection().OtiClass_size(connectionId( ));
	}
	public long alignment()
	{
	  return connection().OtiClass_alignment(connectionId( ));
	}

	/**
	 * These setters return nothing, so any failure reported by the connection is not visible to
	 * the caller.
	 */
	public void markMustBePersistent(boolean mark)
	{
	   connection().OtiClass_markMustBePersistent(connectionId( ),mark);
	}
	public void setUndefined(boolean undefined)
	{
	  connection().OtiClass_setUndefined(connectionId( ),undefined);
	}
	public void setNonPersistent( )
	{
	  connection().OtiClass_setNonPersistent(connectionId( ));
	}
 
// Modification methods (for add, delete, and update of class members.)

	public int addMemberBefore( OtiAbstractMember mem, String existingMemberName)
	{
		// The native add's status is returned unchecked, and the member is passed to collectMember
		// whatever that status is.
		int answer = connection().OtiClass_addMemberBeforeName(connectionId( ),
		  mem.connectionId( ),existingMemberName);
        collectMember(mem);
        return answer;
	}
	/**
	 * Positions the new member relative to an existing member id instead of a name; otherwise the
	 * same as the name form.
	 */
	public int addMemberBefore( OtiAbstractMember mem, long existingMember)
	{
		int answer = connection().OtiClass_addMemberBeforeID(connectionId( ),
		  mem.connectionId( ),existingMember);
        collectMember(mem);
        return answer;
	}
	public int addMemberAfter( OtiAbstractMember mem, String existingMemberName)
	{
		int answer = connection().OtiClass_addMemberAfterName(connectionId( ),
		  mem.connectionId( ),
		  existingMemberName);
        collectMember(mem);
        return answer;
	}
	public int addMemberAfter( OtiAbstractMember mem, long existingMember)
	{
		int answer = connection().OtiClass_addMemberAfterID(connectionId( ),
		  mem.connectionId( ),existingMember);
        collectMember(mem);
        return answer;
	}

	/**
	 * Changes only the visibility of the member with this id; no status comes back.
	 */
	public void updateMemberVisibility( long memberId, int visibility)
	{
		connection().OtiClass_updateMemberVisibility(connectionId( ),memberId,
		  visibility);
	}

	/**
	 * Deletion by id or by name returns the connection status unchecked and does not close any
	 * descriptor objects already handed out.
	 */
	public int deleteMember(long existingMember)
	{
		return connection().OtiClass_deleteMemberID(connectionId( ),existingMember);
	}
	public int deleteMember(String existingMemberName)
	{
		return connection().OtiClass_deleteMemberName(connectionId( ),existingMemberName);
	}

// Find the type of a member of a classRef. 
 
	public int memberType(int memberPosition)
	{
		// Overload resolution picks the lookup by argument type: memberType(3) asks for position
		// 3, while memberType(3L) asks for member id 3.
		return connection().OtiClass_memberTypePos(connectionId( ),memberPosition);
	}
	public int memberType(String name)
	{
		return connection().OtiClass_memberTypeName(connectionId( ),name);
	}
	public int memberType(long id)
	{
		return connection().OtiClass_memberTypeID(connectionId( ),id);
	}

// Member descriptor accessors, by position, name or id.
 
  public OtiBasicDesc basic(int memberPosition)
  {
  	// Each descriptor accessor asks the connection for a member handle id and wraps it in a new
  	// descriptor owned by this class, so two calls give two separate objects; the id is not
  	// checked before wrapping.
  	long new_id = connection().OtiClass_basicDescPos(connectionId( ),memberPosition);
	OtiBasicDesc desc = new OtiBasicDesc(this,new_id);
    collectMember(desc);
	return desc;
  }
  public OtiBasicDesc basic(String name)
  {
  	long new_id = connection().OtiClass_basicDescName(connectionId( ),name);
	OtiBasicDesc desc = new OtiBasicDesc(this,new_id);
    collectMember(desc);
	return desc;
  }
  public OtiBasicDesc basic(long id)
  {
  	long new_id = connection().OtiClass_basicDescID(connectionId( ),id);
	OtiBasicDesc desc = new OtiBasicDesc(this,new_id);
    collectMember(desc);
	return desc;
  }
   /**
    * Same position, name and id pattern as the basic accessors, producing embedded descriptors.
    */
   public OtiEmbeddedDesc embedded(int memberPosition)
   {
   	long new_id = connection().OtiClass_embeddedDescPos(connectionId( ),memberPosition);
	OtiEmbeddedDesc desc = new OtiEmbeddedDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiEmbeddedDesc embedded(String name)
   {
   	long new_id = connection().OtiClass_embeddedDescName(connectionId( ),name);
	OtiEmbeddedDesc desc = new OtiEmbeddedDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiEmbeddedDesc embedded(long id)
   {
   	long new_id = connection().OtiClass_embeddedDescID(connectionId( ),id);
	OtiEmbeddedDesc desc = new OtiEmbeddedDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiBiAssocDesc biAssoc(int memberPosition)
   {
   	long new_id = connection().OtiClass_biAssocDescPos(connectionId( ),memberPosition);
	OtiBiAssocDesc desc = new OtiBiAssocDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiBiAssocDesc biAssoc(String name)
   {
   	long new_id = connection().OtiClass_biAssocDescName(connectionId( ),name);
	OtiBiAssocDesc desc = new OtiBiAssocDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiBiAssocDesc biAssoc(long id)
   {
   	long new_id = connection().OtiClass_biAssocDescID(connectionId( ),id);
	OtiBiAssocDesc desc = new OtiBiAssocDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiUniAssocDesc uniAssoc(int memberPosition)
   {
   	long new_id = connection().OtiClass_uniAssocDescPos(connectionId( ),memberPosition);
	OtiUniAssocDesc desc = new OtiUniAssocDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiUniAssocDesc uniAssoc(String name)
   {
   	long new_id = connection().OtiClass_uniAssocDescName(connectionId( ),name);
	OtiUniAssocDesc desc = new OtiUniAssocDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiUniAssocDesc uniAssoc(long id)
   {
   	long new_id = connection().OtiClass_uniAssocDescID(connectionId( ),id);
	OtiUniAssocDesc desc = new OtiUniAssocDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayBasicDesc  varrayBasic(int memberPosition)
   {
   	long new_id = connection().OtiClass_varrayBasicDescPos(connectionId( ),memberPosition);
	OtiVArrayBasicDesc desc = new OtiVArrayBasicDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayBasicDesc  varrayBasic(String name)
   {
   	long new_id = connection().OtiClass_varrayBasicDescName(connectionId( ),name);
	OtiVArrayBasicDesc desc = new OtiVArrayBasicDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayBasicDesc  varrayBasic(long id)
   {
   	long new_id = connection().OtiClass_varrayBasicDescID(connectionId( ),id);
	OtiVArrayBasicDesc desc = new OtiVArrayBasicDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayStructDesc varrayStruct(int memberPosition)
   {
   	long new_id = connection().OtiClass_varrayStructDescPos(connectionId( ),memberPosition);
	OtiVArrayStructDesc desc = new OtiVArrayStructDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayStructDesc varrayStruct(String name)
   {
   	long new_id = connection().OtiClass_varrayStructDescName(connectionId( ),name);
	OtiVArrayStructDesc desc = new OtiVArrayStructDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayStructDesc varrayStruct(long id)
   {
   	long new_id = connection().OtiClass_varrayStructDescID(connectionId( ),id);
	OtiVArrayStructDesc desc = new OtiVArrayStructDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayOidDesc varrayOid(int memberPosition)
   {
   	long new_id = connection().OtiClass_varrayOidDescPos(connectionId( ),memberPosition);
	OtiVArrayOidDesc desc = new OtiVArrayOidDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayOidDesc varrayOid(String name)
   {
   	long new_id = connection().OtiClass_varrayOidDescName(connectionId( ),name);
	OtiVArrayOidDesc desc = new OtiVArrayOidDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiVArrayOidDesc varrayOid(long id)
   {
   	long new_id = connection().OtiClass_varrayOidDescID(connectionId( ),id);
	OtiVArrayOidDesc desc = new OtiVArrayOidDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiOidDesc oid(int memberPosition)
   {
   	long new_id = connection().OtiClass_oidDescPos(connectionId( ),memberPosition);
	OtiOidDesc desc = new OtiOidDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiOidDesc oid(String name)
   {
   	long new_id = connection().OtiClass_oidDescName(connectionId( ),name);
	OtiOidDesc desc = new OtiOidDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiOidDesc oid(long id)
   {
   	long new_id = connection().OtiClass_oidDescID(connectionId( ),id);
	OtiOidDesc desc = new OtiOidDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   /**
    * General members are looked up only by name or position; there is no id overload.
    */
   public OtiMember member(String name)
   {
   	long new_id = connection().OtiClass_member(connectionId( ),name);
	OtiMember mem = new OtiMember(this,new_id);
    //not necessary to collect general members
    //(cannot be updated)
	return mem;
   }
   public OtiMember memberPos(int memberPosition)
   {
   	long new_id = connection().OtiClass_memberPos(connectionId( ),memberPosition);
	OtiMember mem = new OtiMember(this,new_id);
    //not necessary to collect general members
    //(cannot be updated)
	return mem;
   }
   /**
    * Method descriptors go through collectMember like the data descriptors, unlike the general
    * members above.
    */
   public OtiMethodDesc method(int memberPosition)
   {
   	long new_id = connection().OtiClass_methodDescPos(connectionId( ),memberPosition);
	OtiMethodDesc desc = new OtiMethodDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiMethodDesc method(String name)
   {
   	long new_id = connection().OtiClass_methodDescName(connectionId( ),name);
	OtiMethodDesc desc = new OtiMethodDesc(this,new_id);
    collectMember(desc);
	return desc;
   }
   public OtiMethodDesc method(long id)
   {
   	long new_id = connection().OtiClass_methodDescID(connectionId( ),id);
	OtiMethodDesc desc = new OtiMethodDesc(this,new_id);
    collectMember(desc);
	return desc;
   }

	
	//local support for member collection (currently does nothing)
	private void collectMember(OtiAbstractMember member) { 
    }
    
}
