// Stand-in for WCDB (not served here, native code): SQLite storage classes of a column.
package com.tencent.wcdb.winq;

public enum ColumnType {
    Null("NULL"), Integer("INTEGER"), Float("REAL"), Text("TEXT"), BLOB("BLOB");

    final String sql;
    ColumnType(String sql) { this.sql = sql; }
}
