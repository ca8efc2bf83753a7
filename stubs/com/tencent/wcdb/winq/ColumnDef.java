// Stand-in for WCDB (not served here, native code): a column definition of CREATE TABLE.
package com.tencent.wcdb.winq;

public class ColumnDef {
    final Column column;
    final ColumnType type;
    private final StringBuilder constraints = new StringBuilder();

    public ColumnDef(Column column, ColumnType type) {
        this.column = column;
        this.type = type;
    }

    public ColumnDef constraint(ColumnConstraint constraint) {
        constraints.append(constraint.sql);
        return this;
    }

    public String getName() { return column.getName(); }

    public String asSql() { return column.asSql() + " " + type.sql + constraints; }
}
