/*
 * Manages named indexes kept in an index container: creating them, dropping them, testing whether
 * one exists and checking whether one is consistent. Each operation first requires the scope to be
 * joined and active and the name to be non-null. It then trims the name and passes it through
 * GetIndexScopeName to get the key under which the index's key descriptor is named in the
 * container.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class Index {
    
    static void Create(HasSessionPersistor scope, ooContObjPersistor indexCont, String indexName, String className, String fieldList, boolean unique){

        scope.assertJoinedAndActive();
        scope.assertNotNull(indexName, "index name");

        String indexScopeName = GetIndexScopeName(indexName.trim());
        IndexFieldList indexFieldList = new IndexFieldList(className, fieldList);
        ooKeyDesc keyDesc = new ooKeyDesc(indexCont,className,unique); 
        keyDesc.addKeyFields(className,indexFieldList);
        // The descriptor is named in the container only when createIndex reports 1, so a failed
        // build leaves no name behind.
        if(keyDesc.createIndex(scope) == 1) { //0=false(fail) 1=true(success)
            indexCont.p_nameObj(keyDesc.connectionId(),indexScopeName);
        }else {
            throw new ObjyRuntimeException("cannot create index: "+indexName);
        }

    }

    static void Drop(HasSessionPersistor scope, ooContObjPersistor indexCont, String indexName)
    {
        scope.assertJoinedAndActive();
        scope.assertNotNull(indexName, "index name");

        try{
            ooKeyDesc thisKeyDesc = (ooKeyDesc) indexCont.p_lookupObj(GetIndexScopeName(indexName.trim()));
            // Dropping comes before unnaming, so the name is removed only after the drop succeeds.
            // A name that is not found gives null and ends in the NullPointerException branch.
            thisKeyDesc.dropIndex(scope);
            indexCont.p_unnameObj(thisKeyDesc.connectionId());
        }catch (ObjyRuntimeException e) {
            throw new ObjyRuntimeException("index: "+indexName+" is not in this scope");
        }catch (NullPointerException npe) {
            throw new ObjyRuntimeException("index: "+indexName+" is not in this scope");
        }

    }

    public static boolean Has(HasSessionPersistor scope, ooContObjPersistor indexCont, String indexName)
    {
        scope.assertJoinedAndActive();
        scope.assertNotNull(indexName, "index name");
        return indexCont.p_lookupObj(GetIndexScopeName(indexName.trim())) != null;
    }

    public static boolean Consistent(HasSessionPersistor scope, ooContObjPersistor indexCont, String indexName)
    {
        scope.assertJoinedAndActive();
        scope.assertNotNull(indexName, "index name");
        ooKeyDesc thisKeyDesc = (ooKeyDesc) indexCont.p_lookupObj(GetIndexScopeName(indexName.trim()));
        // A name with no descriptor counts as not consistent instead of raising an error.
        if (thisKeyDesc == null) {
            return false;
        }
        return thisKeyDesc.isConsistent() == 1;//0=false(fail) 1=true(success)
    }

    /**
     * Returns its argument unchanged, so the key is the trimmed index name itself.
     */
    private static String GetIndexScopeName(String indexName){ return indexName;  }
}
