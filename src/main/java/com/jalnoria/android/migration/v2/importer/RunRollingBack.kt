package com.jalnoria.android.migration.v2.importer

import com.tencent.wcdb.base.WCDBException
import com.tencent.wcdb.core.Database

/**
 * Runs [block] inside a WCDB transaction that rolls back when [block] throws an [Exception].
 * If the transaction then fails with a `WCDBException`, the block's own failure is rethrown
 * in its place.
 */
fun Database.runRollingBack(block: () -> Unit) {
    var blockFailure: Exception? = null
    try {
        runTransaction {
            try {
                block()
                true
            } catch (e: Exception) {
                // Returning false makes runTransaction roll back; the exception is kept so it can
                // replace a WCDBException from the transaction.
                blockFailure = e
                false
            }
        }
    } catch (e: WCDBException) {
        throw blockFailure ?: e
    }
}
