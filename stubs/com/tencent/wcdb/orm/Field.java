// Stand-in for WCDB (not served here, native code): a column of an ORM binding, known by its field id.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.winq.Column;

public class Field<T> extends Column {
    private final TableBinding<T> binding;
    private final int fieldId;
    private final boolean isAutoIncrement;
    private final boolean isPrimaryKey;

    public Field(String name, TableBinding<T> binding, int fieldId, boolean isAutoIncrement, boolean isPrimaryKey) {
        super(name);
        this.binding = binding;
        this.fieldId = fieldId;
        this.isAutoIncrement = isAutoIncrement;
        this.isPrimaryKey = isPrimaryKey;
    }

    public TableBinding<T> getTableBinding() { return binding; }
    public int getFieldId() { return fieldId; }
    public boolean isAutoIncrement() { return isAutoIncrement; }
    public boolean isPrimaryKey() { return isPrimaryKey; }
}
