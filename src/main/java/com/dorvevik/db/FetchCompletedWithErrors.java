package com.dorvevik.db;

import java.util.Vector;

/**
<p>
  This is a subclass of ObjyRuntimeException that is thrown when an object
  was fetched but some of its data could not be read. The readable data has
  been brought in; errors() holds the fetch errors.
</p>
*/
public class FetchCompletedWithErrors extends ObjyRuntimeException {
    public FetchCompletedWithErrors(String msg, Object target, Vector fetchErrors) {
        // target is not kept; errors() returns fetchErrors itself, not a copy.
        super(msg, fetchErrors);
    }
}
