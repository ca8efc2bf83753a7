// Stand-in for WCDB (not served here, native code): the schema of one bound table (columns, indexes, table
// constraints); creates the table in SQLite and adds the columns an older table lacks.
package com.tencent.wcdb.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wcdb.winq.ColumnDef;
import com.tencent.wcdb.winq.StatementCreateIndex;
import com.tencent.wcdb.winq.TableConstraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Binding {
    private final List<ColumnDef> columnDefs = new ArrayList<>();
    private final List<TableConstraint> tableConstraints = new ArrayList<>();
    private final Map<String, StatementCreateIndex> indexes = new LinkedHashMap<>();
    private final Map<String, Boolean> indexIsFullName = new LinkedHashMap<>();

    public void addColumnDef(ColumnDef columnDef) { columnDefs.add(columnDef); }

    public void addIndex(String indexNameOrSuffix, boolean isFullName, StatementCreateIndex createIndex) {
        indexes.put(indexNameOrSuffix, createIndex);
        indexIsFullName.put(indexNameOrSuffix, isFullName);
    }

    public void addTableConstraint(TableConstraint constraint) { tableConstraints.add(constraint); }

    /** CREATE TABLE IF NOT EXISTS, ALTER TABLE ADD COLUMN for the columns an existing table lacks, then the indexes. */
    public void createTable(String tableName, SQLiteDatabase db) {
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null)) {
            while (cursor.moveToNext()) existing.add(cursor.getString(1));
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\"(");
            for (int i = 0; i < columnDefs.size(); i++) sql.append(i == 0 ? "" : ", ").append(columnDefs.get(i).asSql());
            for (TableConstraint constraint : tableConstraints) sql.append(", ").append(constraint.asSql());
            db.execSQL(sql.append(")").toString());
        } else {
            for (ColumnDef def : columnDefs) {
                if (!existing.contains(def.getName())) {
                    db.execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN " + def.asSql());
                }
            }
        }
        for (Map.Entry<String, StatementCreateIndex> index : indexes.entrySet()) {
            String name = indexIsFullName.get(index.getKey()) ? index.getKey() : tableName + index.getKey();
            db.execSQL(index.getValue().asSql(name, tableName));
        }
    }
}
