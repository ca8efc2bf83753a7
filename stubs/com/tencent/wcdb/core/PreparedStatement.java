// Stand-in for WCDB (not served here, native code): the statement an ORM binding writes an object into
// (an android.database.sqlite statement, indexes from 1) or reads an object from (a cursor row, indexes from 0).
package com.tencent.wcdb.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;

import com.tencent.wcdb.winq.ColumnType;

public class PreparedStatement {
    private final SQLiteProgram program;
    private final Cursor cursor;

    PreparedStatement(SQLiteProgram program) { this.program = program; this.cursor = null; }
    PreparedStatement(Cursor cursor) { this.program = null; this.cursor = cursor; }

    static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) program.bindNull(index);
        else if (value instanceof byte[]) program.bindBlob(index, (byte[]) value);
        else if (value instanceof Double || value instanceof Float) program.bindDouble(index, ((Number) value).doubleValue());
        else if (value instanceof Number) program.bindLong(index, ((Number) value).longValue());
        else if (value instanceof Boolean) program.bindLong(index, ((Boolean) value) ? 1 : 0);
        else program.bindString(index, value.toString());
    }

    public void bindInteger(long value, int index) { program.bindLong(index, value); }
    public void bindInteger(int value, int index) { program.bindLong(index, value); }
    public void bindInteger(boolean value, int index) { program.bindLong(index, value ? 1 : 0); }
    public void bindDouble(double value, int index) { program.bindDouble(index, value); }
    public void bindText(String value, int index) { bind(program, index, value); }
    public void bindBLOB(byte[] value, int index) { bind(program, index, value); }
    public void bindNull(int index) { program.bindNull(index); }

    public ColumnType getColumnType(int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER: return ColumnType.Integer;
            case Cursor.FIELD_TYPE_FLOAT: return ColumnType.Float;
            case Cursor.FIELD_TYPE_STRING: return ColumnType.Text;
            case Cursor.FIELD_TYPE_BLOB: return ColumnType.BLOB;
            default: return ColumnType.Null;
        }
    }

    public int getInt(int index) { return cursor.getInt(index); }
    public long getLong(int index) { return cursor.getLong(index); }
    public double getDouble(int index) { return cursor.getDouble(index); }
    public String getText(int index) { return cursor.getString(index); }
    public byte[] getBLOB(int index) { return cursor.getBlob(index); }
}
