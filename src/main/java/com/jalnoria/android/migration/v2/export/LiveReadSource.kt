/*
 * Hands the migration export the live database's tables, one property per table.
 */
package com.jalnoria.android.migration.v2.export

import javax.inject.Inject
import org.jalnoria.app.database.WCDB

/** The export's view of the live database. */
class LiveReadSource @Inject constructor(private val wcdb: WCDB) : MigrationReadSource {
    /**
     * Each getter reads the table from wcdb on every access and keeps no copy.
     */
    override val message get() = wcdb.message
    override val attachment get() = wcdb.attachment
    override val quote get() = wcdb.quote
    override val mention get() = wcdb.mention
    override val reaction get() = wcdb.reaction
    override val room get() = wcdb.room
    override val readInfo get() = wcdb.readInfo
    override val sharedContact get() = wcdb.sharedContact
    override val sharedContactPhone get() = wcdb.sharedContactPhone
    override val forward get() = wcdb.forward
    override val forwardContext get() = wcdb.forwardContext
    override val groupCryptoKeys get() = wcdb.groupCryptoKeys
}
