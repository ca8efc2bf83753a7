// Stand-in for WCDB (not served here, native code): the handle a transaction body runs on.
package com.tencent.wcdb.core;

public class Handle {
    private final Database database;

    Handle(Database database) { this.database = database; }

    public Database getDatabase() { return database; }

    public void execute(String sql) { database.execute(sql); }
}
