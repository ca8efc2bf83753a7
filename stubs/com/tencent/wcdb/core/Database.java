// Stand-in for WCDB (not served here, native code): one database file, opened with android.database.sqlite.
// A cipher key is kept but not applied: this stand-in stores plain SQLite.
package com.tencent.wcdb.core;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.orm.TableBinding;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class Database {
    private final String path;
    private SQLiteDatabase sqlite;
    private byte[] cipherKey;

    public Database(String path) { this.path = path; }

    public String getPath() { return path; }

    public void setCipherKey(byte[] key) { cipherKey = key; }

    public synchronized SQLiteDatabase sqlite() {
        if (sqlite == null || !sqlite.isOpen()) {
            File parent = new File(path).getParentFile();
            if (parent != null) parent.mkdirs();
            try {
                sqlite = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);
            } catch (SQLException e) {
                throw new WCDBException("cannot open " + path, e);
            }
        }
        return sqlite;
    }

    static <R> R run(Callable<R> body) {
        try {
            return body.call();
        } catch (WCDBException e) {
            throw e;
        } catch (SQLException e) {
            throw new WCDBException(e.getMessage(), e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new WCDBException(e.getMessage(), e);
        }
    }

    /** A cursor over sql with its arguments bound by their own types. */
    Cursor query(String sql, List<Object> args) {
        return sqlite().rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.size(); i++) PreparedStatement.bind(query, i + 1, args.get(i));
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public void execute(String sql) {
        run(() -> {
            String head = sql.trim().toUpperCase();
            if (head.startsWith("PRAGMA") || head.startsWith("SELECT")) {
                try (Cursor cursor = sqlite().rawQuery(sql, null)) { cursor.moveToFirst(); }
            } else {
                sqlite().execSQL(sql);
            }
            return null;
        });
    }

    public void truncateCheckpoint() { execute("PRAGMA wal_checkpoint(TRUNCATE)"); }

    public void passiveCheckpoint() { execute("PRAGMA wal_checkpoint(PASSIVE)"); }

    public <T> void createTable(String tableName, TableBinding<T> binding) {
        run(() -> { binding.baseBinding().createTable(tableName, sqlite()); return null; });
    }

    public boolean tableExist(String tableName) {
        return run(() -> {
            try (Cursor cursor = sqlite().rawQuery(
                    "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName})) {
                return cursor.moveToFirst();
            }
        });
    }

    public void dropTable(String tableName) { execute("DROP TABLE IF EXISTS \"" + tableName + "\""); }

    public <T> Table<T> getTable(String tableName, TableBinding<T> binding) {
        return new Table<>(this, tableName, binding);
    }

    /** Runs body in one transaction; when it returns false or throws, the writes are rolled back and this throws. */
    public void runTransaction(Transaction body) {
        SQLiteDatabase db = sqlite();
        boolean commit = false;
        db.beginTransaction();
        try {
            commit = run(() -> body.insideTransaction(new Handle(this)));
            if (commit) db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (!commit) throw new WCDBException("transaction rolled back");
    }

    public boolean isOpened() { return sqlite != null && sqlite.isOpen(); }

    public synchronized void close() {
        if (sqlite != null) sqlite.close();
        sqlite = null;
    }
}
