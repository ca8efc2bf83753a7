package com.jalnoria.android.migration.v2.importer

import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import org.jalnoria.app.database.models.ReadInfoModel

/** Writes the other participants' read positions of [local]; self's own row is never carried. */
internal fun insertParticipantReadPositionsOf(target: WcdbWriteTarget, local: NeutralConversationLocal, selfUid: String) {
    for (p in local.participantReadPositions) {
        if (p.uid.isEmpty() || p.uid == selfUid) continue
        target.insertReadInfo(ReadInfoModel().apply {
            roomId = local.conversationRef
            uid = p.uid
            readPosition = p.readPosition.maxServerTime
        })
    }
}
