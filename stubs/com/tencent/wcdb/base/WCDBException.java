// Stand-in for WCDB (not served here, native code): the exception the database raises on a failed statement.
package com.tencent.wcdb.base;

public class WCDBException extends RuntimeException {
    public WCDBException(String message) { super(message); }
    public WCDBException(String message, Throwable cause) { super(message, cause); }
}
