// Stand-in for WCDB (not served here, native code): sort direction of an ordering term.
package com.tencent.wcdb.winq;

public enum Order { Asc, Desc }
