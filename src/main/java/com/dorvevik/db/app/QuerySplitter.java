package com.dorvevik.db.app;

import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import com.dorvevik.query.expression.Expression;

/** Interface describing a component that splits a collection of objects into distinct
 *  ranges for scanning.
 */
public interface QuerySplitter 
{
 
   public abstract void		initScan(ooId nsCont,
											long flags,
											Expression collExprNode);
	public abstract void		endScan();
	
	/**
	 * The bounds come back through the two ooIdPQ arguments, because the method returns only a
	 * boolean.
	 */
	public abstract boolean	nextRange(ooIdPQ startIdPQ,
											ooIdPQ stopIdPQ);	
	public abstract boolean nextDB(boolean eof);
	public abstract boolean nextCont();
	public abstract boolean applicableObject(ooId objectId);
	public abstract boolean applicableDB(ooDBObj dbObj, boolean isUserDB);
	public abstract boolean applicableCont(ooContObj contObj);
}
