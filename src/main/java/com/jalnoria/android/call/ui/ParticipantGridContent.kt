/*
 * Fills a lazy grid with one SmallParticipantViewItem per participant and feeds each item state
 * and callbacks from the view model. Each item resolves a user id, looks up that id's display info
 * in the map State, and reads the speaking flag State.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.CallUserDisplayInfo
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant

class ParticipantGridContent(
    private val participants: List<Participant>,
    private val muteOtherEnabled: Boolean,
    private val viewModel: LCallViewModel,
    private val displayInfoMapDelegate: State<Map<String, CallUserDisplayInfo>>,
    private val speakingEnabledDelegate: State<Boolean>,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // Keys come from each participant's sid, so items keep their identity when the list is
        // reordered.
        lazyVerticalGrid.items(
            count = participants.size,
            key = { index -> participants[index].sid.value }
        ) { index ->
            val participant = participants[index]
            // The local participant uses the app's own id, while remote participants use their
            // identity, or an empty string if it is null.
            val userId = if (participant is LocalParticipant) globalServices.myId else participant.identity?.value ?: ""
            // When no map entry matches the id, the item gets display info with all three fields
            // null.
            val displayInfo = displayInfoMapDelegate.value[userId] ?: CallUserDisplayInfo(null, null, null)
            // Both State values are read inside the item block, so changes are observed per item.
            val speakingEnabled = speakingEnabledDelegate.value
            SmallParticipantViewItem(
                participant = participant,
                participantIndex = index,
                displayInfo = displayInfo,
                muteOtherEnabled = muteOtherEnabled,
                speakingEnabled = speakingEnabled,
                toggleMute = { viewModel.toggleMute(participant, it) },
                setParticipantMenuOpen = viewModel.callUiController::setParticipantMenuOpen,
            )
        }
    }
}
