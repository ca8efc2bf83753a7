// Stand-in for WCDB (not served here, native code): a built SQL condition or value expression.
package com.tencent.wcdb.winq;

import java.util.ArrayList;
import java.util.List;

public class Expression extends ExpressionOperable {
    private final String sql;
    private final List<Object> args;

    public Expression(String sql, List<Object> args) {
        this.sql = sql;
        this.args = new ArrayList<>(args);
    }

    @Override public String asSql() { return sql; }
    @Override public List<Object> asArgs() { return args; }

    /** Names the escape character of this LIKE condition. */
    public Expression escape(String escape) {
        List<Object> withEscape = new ArrayList<>(args);
        withEscape.add(escape);
        return new Expression(sql.substring(0, sql.length() - 1) + " ESCAPE ?)", withEscape);
    }
}
