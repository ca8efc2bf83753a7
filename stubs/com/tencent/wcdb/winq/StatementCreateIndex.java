// Stand-in for WCDB (not served here, native code): CREATE INDEX over the columns of one table.
package com.tencent.wcdb.winq;

public class StatementCreateIndex {
    private boolean ifNotExist;
    private boolean unique;
    private String columns = "";

    public StatementCreateIndex ifNotExist() { ifNotExist = true; return this; }
    public StatementCreateIndex unique() { unique = true; return this; }

    public StatementCreateIndex indexedBy(Column... indexed) {
        columns = join(indexed);
        return this;
    }

    static String join(Column... columns) {
        StringBuilder sql = new StringBuilder();
        for (Column column : columns) sql.append(sql.length() == 0 ? "" : ", ").append(column.asSql());
        return sql.toString();
    }

    public String asSql(String indexName, String tableName) {
        return "CREATE " + (unique ? "UNIQUE " : "") + "INDEX " + (ifNotExist ? "IF NOT EXISTS " : "")
                + "\"" + indexName + "\" ON \"" + tableName + "\"(" + columns + ")";
    }
}
