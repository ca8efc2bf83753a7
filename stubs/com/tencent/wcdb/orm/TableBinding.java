// Stand-in for WCDB (not served here, native code): what a model's ORM binding object tells the database.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.core.PreparedStatement;

public interface TableBinding<T> {
    Class<T> bindingType();

    Field<T>[] allBindingFields();

    Binding baseBinding();

    <R extends T> R extractObject(Field<T>[] fields, PreparedStatement preparedStatement, Class<R> cls);

    void bindField(T object, Field<T> field, int index, PreparedStatement preparedStatement);

    boolean isAutoIncrement(T object);

    void setLastInsertRowId(T object, long lastInsertRowId);
}
