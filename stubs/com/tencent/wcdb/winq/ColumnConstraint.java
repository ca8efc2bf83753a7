// Stand-in for WCDB (not served here, native code): constraints of one column in CREATE TABLE.
package com.tencent.wcdb.winq;

import android.database.DatabaseUtils;

public class ColumnConstraint {
    final StringBuilder sql = new StringBuilder();

    public ColumnConstraint primaryKey() { sql.append(" PRIMARY KEY"); return this; }
    public ColumnConstraint autoIncrement() { sql.append(" AUTOINCREMENT"); return this; }
    public ColumnConstraint notNull() { sql.append(" NOT NULL"); return this; }
    public ColumnConstraint unique() { sql.append(" UNIQUE"); return this; }

    public ColumnConstraint defaultTo(Object value) {
        Object plain = ExpressionOperable.plain(value);
        sql.append(" DEFAULT ").append(plain == null ? "NULL"
                : plain instanceof String ? DatabaseUtils.sqlEscapeString((String) plain) : plain.toString());
        return this;
    }
}
