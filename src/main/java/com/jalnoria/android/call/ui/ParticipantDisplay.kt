package com.jalnoria.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.util.IdUtil
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant

/** The name shown for [uid]: its contact [name] when known, else its Base58 form. */
fun participantDisplayName(uid: String, name: String?): String =
    name?.takeIf { it.isNotBlank() } ?: IdUtil.convertToBase58UserName(uid) ?: uid

/** The name shown for [participant]: the contact [name], else the name it joined with, else its id in Base58. */
fun participantDisplayName(participant: Participant, name: String?): String {
    val uid = if (participant is LocalParticipant) globalServices.myId else participant.identity?.value.orEmpty()
    return name?.takeIf { it.isNotBlank() } ?: participant.name?.takeIf { it.isNotBlank() } ?: participantDisplayName(uid, null)
}

@Composable
fun rememberParticipantDisplayName(participant: Participant, name: String?): String =
    remember(participant, name, participant.name) { participantDisplayName(participant, name) }
