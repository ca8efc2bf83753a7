package com.jalnoria.android.call.ui.screenshare

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.jalnoria.android.call.ui.video.ViewType
import com.jalnoria.android.call.ui.video.VideoItemTrackSelector
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track

/** Which of the two slots of the floating speaker video shows now. */
internal enum class ActiveSlot { A, B }

/** [participant]'s camera in the floating speaker banner, fixed in place (no drag, no zoom). */
@Composable
internal fun StableFloatingVideoRenderer(room: Room, participant: Participant, modifier: Modifier) {
    VideoItemTrackSelector(
        coroutineScope = rememberCoroutineScope(),
        room = room,
        participant = participant,
        sourceType = Track.Source.CAMERA,
        modifier = modifier,
        viewType = ViewType.Texture,
        draggable = false,
    )
}
