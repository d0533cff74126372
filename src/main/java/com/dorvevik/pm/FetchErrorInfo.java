/*
 * Read-only record of one failed fetch: the field name, the object id, an index array and the
 * error message.
 */
package com.dorvevik.pm;

class FetchErrorInfo implements com.dorvevik.db.iapp.FetchErrorInfo {

    private String fieldName;
    private ooId oid;
    private int[] index;
    private String errorMessage;

    FetchErrorInfo(final String fieldName, final int DB, final int OC, final int page, final int slot, final long typeN, final int[] index, final String errorMessage) {
        this.fieldName = fieldName;
        // The five location values are combined into one ooId at construction; the index array is
        // stored as given, not copied.
        this.oid = new ooId(DB, OC, page, slot, typeN);
        this.index = index;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public com.dorvevik.db.app.ooId getOid() {
        return oid;
    }

    @Override
    public int[] getIndex() {
        return index;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
