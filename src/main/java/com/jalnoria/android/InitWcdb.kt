package com.jalnoria.android

import org.jalnoria.app.database.wcdb

/** Accesses the wcdb tables map so the database gets initialized. */
fun initWcdb() {
    // The value is discarded; only the side effect of reading matters.
    wcdb.tablesMap
}
