/*
 * Batch-loads, for one page of messages, their attachments, the forwards of their forward contexts
 * and those forwards' attachments, then groups each result in memory by owner key. load runs the
 * three queries in a fixed order, since the ids for the last query come from the rows of the
 * second. The lookup methods only read the prebuilt maps, so a missing key yields an empty list
 * rather than a query.
 */
package com.jalnoria.android.migration.v2.export

import com.jalnoria.android.migration.v2.model.AttachmentOwner
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.DBAttachmentModel
import org.jalnoria.app.database.models.DBForwardModel
import org.jalnoria.app.database.models.ForwardModel
import org.jalnoria.app.database.models.MessageModel

/**
 * Per-message-page batch load of the substructures of a page of messages: their attachments, the
 * forwards of their forward contexts, and those forwards' attachments. One query per substructure
 * table per page, never per message.
 */
internal class SubStructurePage(
    private val attachmentsByMessage: Map<String, List<AttachmentModel>>,
    private val forwardsByContext: Map<Long, List<ForwardModel>>,
    private val attachmentsByForward: Map<Long, List<AttachmentModel>>,
) {
    /** A message's own attachments, ordered by `databaseId` ascending. */
    fun attachmentsOf(m: MessageModel): List<AttachmentModel> =
        attachmentsByMessage[m.id].orEmpty()

    /** Attachments owned by a message's forwards (forward context → forwards → their
     *  attachments), in order. */
    fun ownedAttachmentsOf(m: MessageModel): List<NeutralProjections.OwnedAttachment> {
        // A message with no forward context owns no forward attachments, so the maps are not
        // consulted.
        val contextId = m.forwardContextDatabaseId ?: return emptyList()
        val forwards = forwardsByContext[contextId].orEmpty()
        return forwards.flatMap { forward ->
            val attachments = attachmentsByForward[forward.databaseId.toLong()].orEmpty()
            attachments.map {
                NeutralProjections.OwnedAttachment(
                    it,
                    AttachmentOwner.FORWARD,
                    forward.author,
                    NeutralProjections.forwardSentAt(forward),
                    m.id,
                )
            }
        }
    }

    companion object {
        fun load(readSource: MigrationReadSource, page: List<MessageModel>): SubStructurePage {
            val messageIds = page.map { it.id }
            // An empty page skips the query instead of issuing an IN over an empty list.
            val attachments = if (messageIds.isEmpty()) emptyList()
            else readSource.attachment.getAllObjects(
                DBAttachmentModel.messageId.`in`(messageIds)
            )

            // Messages that share a context add its id only once.
            val contextIds = page.mapNotNull { it.forwardContextDatabaseId }.distinct()
            val forwards = if (contextIds.isEmpty()) emptyList()
            else readSource.forward.getAllObjects(
                DBForwardModel.forwardContextDatabaseId.`in`(contextIds)
            )

            // Only the forwards found above can own attachments, so this list drives the third
            // query.
            val forwardDbIds = forwards.map { it.databaseId.toLong() }
            val attachmentOfForwards = if (forwardDbIds.isEmpty()) emptyList()
            else readSource.attachment.getAllObjects(
                DBAttachmentModel.forwardModelDatabaseId.`in`(forwardDbIds)
            )

            // Sorting before groupBy keeps each group in ascending databaseId order, because
            // groupBy preserves encounter order; rows with a null owner key are put in a
            // placeholder bucket.
            val attachmentsByMessage = attachments
                .sortedBy { it.databaseId }
                .groupBy { it.messageId ?: "" }
            val forwardsByContext = forwards
                .sortedBy { it.databaseId }
                .groupBy { it.forwardContextDatabaseId ?: 0L }
            val attachmentsByForward = attachmentOfForwards
                .sortedBy { it.databaseId }
                .groupBy { it.forwardModelDatabaseId ?: 0L }

            return SubStructurePage(attachmentsByMessage, forwardsByContext, attachmentsByForward)
        }
    }
}
