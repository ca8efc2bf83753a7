// Stand-in for WCDB (not served here, native code): anything that reads as an SQL expression with bound arguments.
package com.tencent.wcdb.winq;

import java.util.List;

public interface ExpressionConvertible {
    /** SQL text with `?` placeholders. */
    String asSql();
    /** The arguments for the placeholders, in order. */
    List<Object> asArgs();
}
