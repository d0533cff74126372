/*
 * A value identifier made of the DB, OC, page and slot numbers plus a type number, with text forms
 * and a parser. Equality compares all five fields. printShortString and getStoreString produce the
 * forms that oidFrom reads back. The package-private mutators let ooIdPQ fill in fields after
 * construction.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.io.Serializable;

public class ooId implements com.dorvevik.db.app.ooId, Serializable {

	private int DB;
	private int OC;
	private int page;
	private int slot;
	private long typeN;

	/**
	 * DB starts at -1, so isNull reports a default id as not null.
	 */
	public ooId() {
		DB = -1;
		OC = 0;
		page = 0;
		slot = 0;
		typeN = 0;
	}

	// copy constructor
	public ooId(ooId id) {
		this.DB = id.getDB();
		this.OC = id.getOC();
		this.page = id.getPage();
		this.slot = id.getSlot();
		this.typeN = id.getTypeN();
	}

	public ooId(int _DB, int _OC, int _page, int _slot, long _typeN) {
		DB = _DB;
		OC = _OC;
		page = _page;
		slot = _slot;
		typeN = _typeN;
	}

	public int getDB() {
		return DB;
	}

	public int getOC() {
		return OC;
	}

	public int getPage() {
		return page;
	}

	public int getSlot() {
		return slot;
	}

	public long getTypeN() {
		return typeN;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ooId) {
			ooId other = (ooId) obj;
			return (this.DB == other.getDB() &&
				this.OC == other.getOC() &&
				this.page == other.getPage() &&
				this.slot == other.getSlot() &&
				this.typeN == other.getTypeN());
		}
		return false;
	}

	/**
	 * Leaves typeN out of the hash, so ids that differ only in typeN collide but still compare
	 * unequal.
	 */
	public int hashCode() {
		return (DB ^ (OC*37) ^ (page*43) ^ (slot*47));
	}

	/**
	 * Shifts page left 16 bits and adds slot. For example, page 2 and slot 5 give 2<<16 + 5 =
	 * 131077.
	 */
	public long pageAndSlot() {
		long combo = 0;
		combo = page;
		combo = combo << 16;
		combo += slot;
		return combo;
	}

	public boolean isDead() {
		return false;
	}

	public String printString() {
		return "#" + DB + "-" + OC + "-" + page + "-" + slot
					+ "(page/slot: " + pageAndSlot() + ")"
					+ " typeN: " + typeN;
	}

	public String getStoreString() {
		return "#" + DB + "-" + OC + "-" + page + "-" + slot + ":" + typeN;
	}

	public String printShortString() {
		return "#" + DB + "-" + OC + "-" + page + "-" + slot;
	}

	public String getString() {
		return this.printShortString();
	}

	/**
	 * Resolves the id through the connection of the session returned by
	 * SessionPersistor.mySession().
	 */
	public long getStoreLong() {
		return SessionPersistor.mySession().connection().ooObj_getConnIdFor(this, false);
	}

	/**
	 * Parses "#DB-OC-page-slot" with an optional ":typeN". For example, "#1-2-3-4:5" gives DB 1,
	 * OC 2, page 3, slot 4 and typeN 5; without the colon, typeN is 0. A string under 8
	 * characters, one without the leading '#' or a missing dash, or any non-numeric piece throws
	 * ObjyRuntimeException.
	 */
	public static ooId oidFrom(String inStr) {

		ooId oid = new ooId();
		String body = "";
		int fromIndex;
		int toIndex;
		String piece;

		if (inStr.length() < 8)
			throw new ObjyRuntimeException("invalid ooId string");

		if (inStr.startsWith("#") == false)
			throw new ObjyRuntimeException("invalid ooId string");

		fromIndex = 0;
		body = inStr ;
		// Dropping the '#' makes every index relative to the body, which is why fromIndex starts
		// at 0.
		body = body.substring(1);
		toIndex = body.indexOf("-", fromIndex);
		if (toIndex == -1)
			throw new ObjyRuntimeException("invalid ooId string");
		piece = body.substring(fromIndex, toIndex);
		fromIndex = toIndex + 1;
		try {
			oid.DB = (Integer.valueOf(piece)).intValue();
		} catch (Exception e) {
			throw new ObjyRuntimeException("invalid ooId string");
		}

		toIndex = body.indexOf("-", fromIndex);
		if (toIndex == -1)
			throw new ObjyRuntimeException("invalid ooId string");
		piece = body.substring(fromIndex, toIndex);
		fromIndex = toIndex + 1;
		try {
			oid.OC = (Integer.valueOf(piece)).intValue();
		} catch (Exception e) {
			throw new ObjyRuntimeException("invalid ooId string");
		}

		toIndex = body.indexOf("-", fromIndex);
		if (toIndex == -1)
			throw new ObjyRuntimeException("invalid ooId string");
		piece = body.substring(fromIndex, toIndex);
		fromIndex = toIndex + 1;
		try {
			oid.page = (Integer.valueOf(piece)).intValue();
		} catch (Exception e) {
			throw new ObjyRuntimeException("invalid ooId string");
		}

		// there may be or may not be a : (typeN)
		toIndex = body.indexOf(":", fromIndex);
		// Without a colon, the rest of the body is the slot.
		if (toIndex == -1) {
			piece = body.substring(fromIndex);
			try {
				oid.slot = (Integer.valueOf(piece)).intValue();
			} catch (Exception e) {
				throw new ObjyRuntimeException("invalid ooId string");
			}
			oid.typeN = 0;
		} else {
			piece = body.substring(fromIndex, toIndex);
			fromIndex = toIndex + 1;
			try {
				oid.slot = (Integer.valueOf(piece)).intValue();
			} catch (Exception e) {
				throw new ObjyRuntimeException("invalid ooId string");
			}

			piece = body.substring(fromIndex);
			try {
				oid.typeN = (Long.valueOf(piece)).longValue();
			} catch (Exception e) {
				throw new ObjyRuntimeException("invalid ooId string");
			}

		}

		return oid;
	}

	/**
	 * typeN is ignored, so an id with all four location numbers at 0 is null whatever its type.
	 */
	public boolean isNull() {
		if ((this.getDB() == 0) &&
		this.getOC() == 0 &&
		this.getPage() == 0 &&
		this.getSlot() == 0)
			return true;
		else
			return false;
	}

	// Stuff for ooIdPQ
	void DB(int _DB) {
		DB = _DB;
	}

	void OC(int _OC) {
		OC = _OC;
	}

	void page(int _page) {
		page = _page;
	}

	void slot(int _slot) {
		slot = _slot;
	}

	void typeN(long _typeN) {
		typeN = _typeN;
	}
} /* end class ooId */
