// Stand-in for WCDB (not served here, native code): a PRIMARY KEY or UNIQUE table constraint over several columns.
package com.tencent.wcdb.winq;

public class TableConstraint {
    private String kind = "";
    private String columns = "";

    public TableConstraint primaryKey() { kind = "PRIMARY KEY"; return this; }
    public TableConstraint unique() { kind = "UNIQUE"; return this; }

    public TableConstraint indexedBy(Column... indexed) {
        columns = StatementCreateIndex.join(indexed);
        return this;
    }

    public String asSql() { return kind + "(" + columns + ")"; }
}
