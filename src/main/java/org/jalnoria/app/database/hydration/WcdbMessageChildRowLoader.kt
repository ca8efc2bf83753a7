package org.jalnoria.app.database.hydration

import javax.inject.Inject
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.attachmentsOf
import org.jalnoria.app.database.forwardsOf
import org.jalnoria.app.database.mentionsOf
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.quoteOf
import org.jalnoria.app.database.reactionsOf
import org.jalnoria.app.database.sharedContactsOf
import org.jalnoria.app.database.speechToTextData
import org.jalnoria.app.database.translateData

/** Reads a message's child rows from the database. */
class WcdbMessageChildRowLoader @Inject constructor(private val wcdb: WCDB) {
    fun load(model: MessageModel): MessageSubData = MessageSubData(
        attachment = wcdb.attachmentsOf(model.id).firstOrNull(),
        quote = wcdb.quoteOf(model),
        forwardContext = wcdb.forwardsOf(model),
        mentions = wcdb.mentionsOf(model.id).takeIf { it.isNotEmpty() },
        sharedContacts = wcdb.sharedContactsOf(model.id),
        reactions = wcdb.reactionsOf(model.id),
        translateData = model.translateData(),
        speechToTextData = model.speechToTextData(),
    )
}
