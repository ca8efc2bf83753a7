// Stand-in for WCDB (not served here, native code): a named column, usable in conditions, orders and updates.
package com.tencent.wcdb.winq;

public class Column extends ExpressionOperable {
    private final String name;

    public Column(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String asSql() { return "\"" + name + "\""; }
}
