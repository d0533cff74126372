/*
 * Wraps a native descriptor for an embedded member that belongs to an owning class reference,
 * whose session it copies. A descriptor is either attached to an existing handle id or created
 * natively from a full member definition, and its getters query the connection by that id. compare
 * and isConvertAllowed test a reflected Java field against the embedded class number. A field
 * matches either through the manager's type lookup or through a fixed set of class numbers that
 * also accept string, timestamp, date or time field types.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.ooPM;
import com.dorvevik.pm.sm.MemberComparison;

import java.lang.reflect.Field;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * OtiEmbeddedDesc class
 *  Describes an embedded member of a class.
 */
public class OtiEmbeddedDesc extends OtiAbstractMember
{
	private long _classNumber = 0;

	/**
	 * Sets only owner and session; no connection id is assigned here.
	 */
	public OtiEmbeddedDesc(OtiClassRef _owner 	)
	{
		owner(_owner);
		session(_owner.session());
	}
	public OtiEmbeddedDesc(OtiClassRef _owner , long _connectionId 	)
	{
		 this(_owner );
		connectionId(_connectionId);
	}
	public OtiEmbeddedDesc ( OtiClassRef owner, String memberName,
		long classNumber,boolean superClass,	long arraySize,
		int visibility, long id,	boolean	internal)
	{
		this(owner);
		// The descriptor passes itself to the native create and stores the returned id; the
		// chained constructor has already set the session that connection() is called under.
		connectionId(connection().OtiEmbeddedDesc_create(this,memberName,
		 classNumber, superClass,  arraySize,  visibility,  id,
		 internal));
	}
    
    public boolean isSuperClass()
    {
        return connection().OtiEmbeddedDesc_isSuperClass(connectionId());
    }
    public long embeddedClass()
    {
        return connection().OtiEmbeddedDesc_embeddedClass(connectionId());
    }
    public long embeddedShape()
    {
        return connection().OtiEmbeddedDesc_embeddedShape(connectionId());
    }
    public long arraySize()
    {
        return connection().OtiEmbeddedDesc_arraySize(connectionId());
    }
    
/**
 * close method.
 * @exception com.dorvevik.db.ObjyRuntimeException
 */
@Override
public void close() {
    // A second close throws here because the first one invalidated the id.
    if (this.connectionIdInvalid())
    	throw new ObjyRuntimeException(
    	          "embeddedDesc has already been closed...");
    else{
    // just close
        connection().OtiEmbeddedDesc_close(this.connectionId());
        this.invalidateConnectionId( );
    }
}

    
  /**
   * Compare
   * @param fld  the member to compare
   * @param  result :results of the comparison
   */
  @Override
  public void compare(Field fld, MemberComparison result)  {
      
    Class fldType = fld.getType();
    
    // A reason with code 1 is added only when the field's type number differs from the embedded
    // class and isAllowedType also rejects the field; otherwise result is left untouched.
    if(manager().getTypeNforClass(fldType) != this.embeddedClass() && !isAllowedType(fldType))
          result.addReason((byte) 1, "Member type does not match");  

  }
  
    @Override
    public boolean isConvertAllowed(Field fld) 
    {
        // A field with a different name is never convertible, whatever its type.
        if(!memberName().equals(fld.getName()))
            return false;
        
        boolean retVal = false;
    
        Class fldType = fld.getType();
        long embeddedClass = this.embeddedClass();
        
        if ((embeddedClass == manager().getTypeNforClass(fldType)))
        {
            retVal = true;
        }
        else if (((embeddedClass() == ooPM.oocVStringTypeN) && (fldType.equals(String.class) || fldType.equals(StringBuffer.class))))
        {
            // For the ooPM.oocVStringTypeN class number, String and StringBuffer fields are also
            // accepted even without an exact type-number match.
            retVal = true; 
        }
        
        return retVal; 
    }

    /**
     * Groups embedded class numbers so that each group accepts only particular Java types, and any
     * number not listed yields false; for example 9072 accepts java.sql.Timestamp but rejects
     * java.util.Date.
     */
    boolean isAllowedType(Class fldType)
    {
        boolean retVal = false;
        long classNumber = embeddedClass();

        // The long class number is narrowed to int for the switch, so values outside int range are
        // truncated before matching.
        switch ((int)classNumber)
        {
            case 5005:
            case 5013:

                if (fldType.equals(String.class) || fldType.equals(StringBuffer.class))
                {
                    retVal = true;
                }
                break;
                
            case 5036:
            case 9072:
            case 9087:

                if (fldType.equals(Timestamp.class))
                {
                    retVal = true;
                }
                break;
                
            case 5037:
            case 9070:
            case 9085:

                // java.util.Date and java.sql.Date are accepted, but Timestamp is not, because
                // equals compares exact classes rather than subtypes.
                if (fldType.equals(Date.class) || fldType.equals(java.sql.Date.class))
                {
                    retVal = true;
                }
                break;
                
            case 5038:
            case 9071:
            case 9086:

                if (fldType.equals(Time.class))
                {
                    retVal = true;
                }
                break;
                
            default:
                
                retVal = false;
        }
        
        return retVal;
    }

}
