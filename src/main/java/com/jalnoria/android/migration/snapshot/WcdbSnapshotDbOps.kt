/*
 * Adapts a WCDB Database to SnapshotDbOps by forwarding each of the three calls straight to it.
 */
package com.jalnoria.android.migration.snapshot

import com.tencent.wcdb.core.Database

internal class WcdbSnapshotDbOps(private val db: Database) : SnapshotDbOps {
    override fun execute(sql: String) = db.execute(sql)
    override fun truncateCheckpoint() = db.truncateCheckpoint()
    override fun passiveCheckpoint() = db.passiveCheckpoint()
}
