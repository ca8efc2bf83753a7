// Stand-in for WCDB (not served here, native code): ORM reads and writes of one table, turned into SQL over
// android.database.sqlite with the conditions and orders the caller builds.
package com.tencent.wcdb.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.wcdb.base.Value;
import com.tencent.wcdb.orm.Field;
import com.tencent.wcdb.orm.TableBinding;
import com.tencent.wcdb.winq.Column;
import com.tencent.wcdb.winq.Expression;
import com.tencent.wcdb.winq.ExpressionConvertible;
import com.tencent.wcdb.winq.OrderingTerm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Table<T> {
    private final Database database;
    private final String tableName;
    private final TableBinding<T> binding;

    Table(Database database, String tableName, TableBinding<T> binding) {
        this.database = database;
        this.tableName = tableName;
        this.binding = binding;
    }

    public String getTableName() { return tableName; }
    public Database getDatabase() { return database; }
    public TableBinding<T> getBinding() { return binding; }

    private String name() { return "\"" + tableName + "\""; }

    // Reads

    public T getFirstObject() { return getFirstObject(null, null); }
    public T getFirstObject(Expression condition) { return getFirstObject(condition, null); }
    public T getFirstObject(Expression condition, OrderingTerm order) {
        List<T> rows = select(condition, order, 1, 0);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> getAllObjects() { return select(null, null, -1, 0); }
    public List<T> getAllObjects(Expression condition) { return select(condition, null, -1, 0); }
    public List<T> getAllObjects(Expression condition, OrderingTerm order) { return select(condition, order, -1, 0); }
    public List<T> getAllObjects(Expression condition, OrderingTerm order, long limit) { return select(condition, order, limit, 0); }
    public List<T> getAllObjects(Expression condition, OrderingTerm order, long limit, long offset) {
        return select(condition, order, limit, offset);
    }

    private List<T> select(Expression condition, OrderingTerm order, long limit, long offset) {
        Field<T>[] fields = binding.allBindingFields();
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < fields.length; i++) sql.append(i == 0 ? "" : ", ").append(fields[i].asSql());
        sql.append(" FROM ").append(name());
        List<Object> args = tail(sql, condition, order, limit, offset);
        return Database.run(() -> {
            List<T> result = new ArrayList<>();
            try (Cursor cursor = database.query(sql.toString(), args)) {
                PreparedStatement row = new PreparedStatement(cursor);
                while (cursor.moveToNext()) result.add(binding.extractObject(fields, row, binding.bindingType()));
            }
            return result;
        });
    }

    private static List<Object> tail(StringBuilder sql, Expression condition, OrderingTerm order, long limit, long offset) {
        List<Object> args = new ArrayList<>();
        if (condition != null) {
            sql.append(" WHERE ").append(condition.asSql());
            args.addAll(condition.asArgs());
        }
        if (order != null) sql.append(" ORDER BY ").append(order.asSql());
        if (limit >= 0) sql.append(" LIMIT ").append(limit);
        if (offset > 0) sql.append(" OFFSET ").append(offset);
        return args;
    }

    /** The first value of `SELECT column FROM table WHERE condition`, or null when no row matches. */
    public Value getValue(ExpressionConvertible column) { return getValue(column, null); }
    public Value getValue(ExpressionConvertible column, Expression condition) {
        StringBuilder sql = new StringBuilder("SELECT ").append(column.asSql()).append(" FROM ").append(name());
        List<Object> args = new ArrayList<>(column.asArgs());
        args.addAll(tail(sql, condition, null, 1, 0));
        return Database.run(() -> {
            try (Cursor cursor = database.query(sql.toString(), args)) {
                if (!cursor.moveToFirst()) return null;
                switch (cursor.getType(0)) {
                    case Cursor.FIELD_TYPE_INTEGER: return new Value(cursor.getLong(0));
                    case Cursor.FIELD_TYPE_FLOAT: return new Value(cursor.getDouble(0));
                    case Cursor.FIELD_TYPE_BLOB: return new Value(cursor.getBlob(0));
                    case Cursor.FIELD_TYPE_NULL: return new Value((String) null);
                    default: return new Value(cursor.getString(0));
                }
            }
        });
    }

    // Inserts

    public void insertObject(T object) { insert("INSERT", Collections.singletonList(object)); }
    public void insertObjects(Collection<T> objects) { insert("INSERT", objects); }
    public void insertOrReplaceObject(T object) { insert("INSERT OR REPLACE", Collections.singletonList(object)); }
    public void insertOrReplaceObjects(Collection<T> objects) { insert("INSERT OR REPLACE", objects); }
    public void insertOrIgnoreObject(T object) { insert("INSERT OR IGNORE", Collections.singletonList(object)); }
    public void insertOrIgnoreObjects(Collection<T> objects) { insert("INSERT OR IGNORE", objects); }

    private void insert(String verb, Collection<T> objects) {
        if (objects.isEmpty()) return;
        Database.run(() -> {
            database.sqlite().beginTransaction();
            try {
                for (T object : objects) insertOne(verb, object);
                database.sqlite().setTransactionSuccessful();
            } finally {
                database.sqlite().endTransaction();
            }
            return null;
        });
    }

    private void insertOne(String verb, T object) {
        boolean autoIncrement = binding.isAutoIncrement(object);
        List<Field<T>> fields = new ArrayList<>();
        for (Field<T> field : binding.allBindingFields()) {
            if (!(autoIncrement && field.isAutoIncrement())) fields.add(field);
        }
        StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(name()).append("(");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(fields.get(i).asSql());
            marks.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES(").append(marks).append(")");
        try (SQLiteStatement statement = database.sqlite().compileStatement(sql.toString())) {
            PreparedStatement prepared = new PreparedStatement(statement);
            for (int i = 0; i < fields.size(); i++) binding.bindField(object, fields.get(i), i + 1, prepared);
            long rowId = statement.executeInsert();
            if (rowId == -1 && !verb.endsWith("IGNORE")) throw new com.tencent.wcdb.base.WCDBException("insert failed: " + tableName);
            if (autoIncrement && rowId != -1) binding.setLastInsertRowId(object, rowId);
        }
    }

    // Updates

    public void updateObject(T object, Expression condition) { updateObject(object, binding.allBindingFields(), condition); }
    public void updateObject(T object, Field<T> field, Expression condition) {
        List<Field<T>> fields = new ArrayList<>();
        fields.add(field);
        updateFields(object, fields, condition);
    }
    public void updateObject(T object, Field<T>[] fields, Expression condition) {
        List<Field<T>> list = new ArrayList<>();
        Collections.addAll(list, fields);
        updateFields(object, list, condition);
    }

    private void updateFields(T object, List<Field<T>> fields, Expression condition) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(name()).append(" SET ");
        for (int i = 0; i < fields.size(); i++) sql.append(i == 0 ? "" : ", ").append(fields.get(i).asSql()).append(" = ?");
        List<Object> args = tail(sql, condition, null, -1, 0);
        Database.run(() -> {
            try (SQLiteStatement statement = database.sqlite().compileStatement(sql.toString())) {
                PreparedStatement prepared = new PreparedStatement(statement);
                for (int i = 0; i < fields.size(); i++) binding.bindField(object, fields.get(i), i + 1, prepared);
                for (int i = 0; i < args.size(); i++) PreparedStatement.bind(statement, fields.size() + i + 1, args.get(i));
                return statement.executeUpdateDelete();
            }
        });
    }

    public void updateValue(Object value, Column column) { updateRow(new Value[]{Value.of(value)}, new Column[]{column}, null); }
    public void updateValue(Object value, Column column, Expression condition) {
        updateRow(new Value[]{Value.of(value)}, new Column[]{column}, condition);
    }

    public void updateRow(Value[] values, Column[] columns) { updateRow(values, columns, null); }
    public void updateRow(Value[] values, Column[] columns, Expression condition) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(name()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i].asSql()).append(" = ?");
            args.add(values[i] == null ? null : values[i].raw());
        }
        args.addAll(tail(sql, condition, null, -1, 0));
        execute(sql.toString(), args);
    }

    // Deletes

    public void deleteObjects() { deleteObjects(null); }
    public void deleteObjects(Expression condition) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(name());
        List<Object> args = tail(sql, condition, null, -1, 0);
        execute(sql.toString(), args);
    }

    private void execute(String sql, List<Object> args) {
        Database.run(() -> {
            try (SQLiteStatement statement = database.sqlite().compileStatement(sql)) {
                for (int i = 0; i < args.size(); i++) PreparedStatement.bind(statement, i + 1, args.get(i));
                return statement.executeUpdateDelete();
            }
        });
    }
}
