// Stand-in for WCDB (not served here, native code): a transaction body; returning false rolls it back.
package com.tencent.wcdb.core;

import com.tencent.wcdb.base.WCDBException;

public interface Transaction {
    boolean insideTransaction(Handle handle) throws WCDBException;
}
