/*
 * Renders the queue of speakers waiting for the microphone during screen share. A divider and a
 * label head a column, followed by one row per waiting speaker with a circular avatar and a
 * shortened name. Avatar drawing is handed to a chat controller obtained through a Hilt entry
 * point, and a plain placeholder is drawn when a speaker has no avatar data.
 */
package com.jalnoria.android.call.ui.screenshare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.AvatarData
import com.jalnoria.android.call.util.StringUtil

import dagger.hilt.android.EntryPointAccessors

@Composable
internal fun MicQueueList(waitingSpeakers: List<WaitingSpeakerDisplay>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            thickness = 1.dp,
            color = JalnoriaTheme.colors.backgroundTertiary
        )
        Text(
            text = stringResource(R.string.call_screen_share_mic_queue),
            color = JalnoriaTheme.colors.textSecondary,
            style = JalnoriaTheme.typography.p5
        )
        // key(speaker.sid) matches each row's composition state to the speaker's sid rather than
        // to its position, so rows keep their own state when the queue reorders or someone leaves.
        waitingSpeakers.forEach { speaker ->
            key(speaker.sid) {
                MicQueueItem(speaker)
            }
        }
    }
}

@Composable
internal fun MicQueueItem(speaker: WaitingSpeakerDisplay) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Clipping to CircleShape crops whatever AvatarContent draws, including the square
        // placeholder, into a circle of AVATAR_SIZE.
        Box(
            modifier = Modifier
                .size(AVATAR_SIZE)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            AvatarContent(speaker.avatarData)
        }
        // The name is first shortened by StringUtil with a limit of 12. maxLines and Ellipsis clip
        // it again if even the shortened text does not fit on one line.
        Text(
            text = StringUtil.truncateWithEllipsis(speaker.displayName, 12),
            color = JalnoriaTheme.colors.textSecondary,
            style = JalnoriaTheme.typography.p4,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
internal fun AvatarContent(avatarData: AvatarData?) {
    // Without avatar data, a filled square of the same size is drawn, and the parent's clip turns
    // it into a background-coloured circle.
    if (avatarData == null) {
        Box(
            Modifier
                .size(AVATAR_SIZE)
                .background(JalnoriaTheme.colors.backgroundSecondary)
        )
    } else {
        // remember keeps the controller across recompositions, so the entry point lookup runs only
        // when this branch first enters composition.
        val controller: LCallToChatController = remember {
            EntryPointAccessors.fromApplication(
                ApplicationHelper.instance,
                LCallManager.EntryPoint::class.java
            ).callToChatController
        }
        // The same AVATAR_SIZE as the clipping box is passed, so the drawn avatar fills the
        // circle.
        controller.Avatar(avatarData, AVATAR_SIZE, letterTextSizeDp = 8)
    }
}
