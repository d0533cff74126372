package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

	/**
	 * This class represents the common base class to all meta_objects
	 * because of the nature of schema class evolution, the user application typically
	 * do not use this class after the d_Database has been opened. However, at the epoxy phase, you will
	 * use this class to traverse the schema hierachy. See  {@link ObjySchema ObjySchema}.
	 * <p>
	 * A meta object has a name, id, and may have a comment.
	 * <p>
	 * Each meta object consists of another meta object.
	 */
public abstract class d_Meta_Object {

	/**
	 *  @exclude
	 */
	public static final int NO_ID = -1;  	 // For invented things

	  /**
	   *  @exclude
	   */
	   protected d_Meta_Object () {
			// A null persistor makes every accessor throw until a subclass calls setPersistor.
			_persistor = null;		// must be set by subclass
	   }

	  /**
	   *  @exclude
	   */
	   public d_Meta_Object (d_Meta_Object_persistor pers) {
			_persistor = pers;
	   }
   	
	  /**
	   * Returns the name of the object.
	   */
	   public String name() {
		  return this.getPersistor().name(); 
		}

	  /**
	   * Returns the comment for the object.
	   */
	   public String comment() {
	    return this.getPersistor().comment();
	   }

	  /**
	   * Returns this objects parent. This is defined only for items
	   * defining a name space.
	   */
	   public d_Meta_Object defined_in() {
	    // This is only defined for items that define a namespace, so other objects may get no
	    // useful parent.
	    return this.getPersistor().defined_in();
	   }

	  /**
	   * Returns the id uniquely representing this objecting in the schema.
	   */
	   public long id() {
		  return this.getPersistor().id();
		}

	  /**
	   * Sets the comment for the object.
	   */
	   public void set_comment(String comment) {
		  // The comment is written through the persistor and is not cached in this object.
		  this.getPersistor().set_comment(comment);
	   }

	  /**
	   * Returns true if this object is a d_Type type.
	   */
	   public boolean is_type() {
		  return this.getPersistor().is_type();
	   }

	  /**
	   * Returns true if this object is a d_Class type. 
	   */
	   public boolean is_class() {
		  return this.getPersistor().is_class();
	   }

	  /**
	   * Returns true if this object is a d_Module type.
	   */
	   public boolean is_module() {
		  return this.getPersistor().is_module();
	   }

      /**
       * Returns true if the object is any that defines a namespace.
       */
      public boolean is_namespace() {
           return this.getPersistor().is_namespace();
      }

	/**
	 *  @exclude
	 */
	   public d_Meta_Object_persistor getPersistor() {
		  return _persistor;
	   }
	/**
	 *  @exclude
	 */
	   public void setPersistor(d_Meta_Object_persistor pers) {
		  // Replaces the persistor shared by every accessor, so the object reports different data
		  // from then on.
		  _persistor = pers;
	   }
	   
	   private d_Meta_Object_persistor	_persistor;
}
