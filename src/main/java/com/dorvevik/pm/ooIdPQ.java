/*
 * Makes ooId mutable through public setters over its package-private mutators; setTypeN takes an
 * int, which is widened into the long field.
 */
package com.dorvevik.pm;

public class ooIdPQ extends ooId implements com.dorvevik.db.app.ooIdPQ {

	public ooIdPQ() {
	}

	public void setDB(int db) {
		DB(db);
	}

	public void setOC(int cont) {
		OC(cont);
	}

	public void setPage(int pg) {
		page(pg);
	}

	public void setSlot(int sl) {
		slot(sl);
	}

	public void setTypeN(int typeN) {
		typeN(typeN);
	}

} /* end class ooIdPQ */
