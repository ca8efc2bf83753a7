/*
 * Draws the one-line speaker banner for screen sharing. It shows an optional screen-share icon, a
 * mic/speaking indicator and the speaker's name. When asked, it adds a divider and up to two
 * overlapping waiting-speaker avatars. BannerRow reads the image loader once and hands it to
 * SpeakingIndicatorIcon, which needs it only for the speaking animation. BannerRow trims the
 * waiting list before InlineWaitingAvatars lays it out.
 */
package com.jalnoria.android.call.ui.screenshare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import coil3.compose.rememberAsyncImagePainter
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.R
import com.jalnoria.android.call.ui.LocalImageLoaderProvider

/**
 * The second avatar is shifted right by this amount, and the avatar box widens by the same amount.
 * The shifted avatar therefore ends flush with the box's right edge.
 */
private val INLINE_AVATAR_OVERLAP_OFFSET = 12.dp

@Composable
internal fun BannerRow(
    speakerUiState: ScreenShareFloatingSpeakerUiState,
    showInlineAvatars: Boolean = false,
    waitingSpeakers: List<WaitingSpeakerDisplay> = emptyList()
) {
    // Read here and passed down, so the indicator takes the loader as a plain parameter.
    val imageLoader = LocalImageLoaderProvider.localImageLoader()

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (speakerUiState.isScreenSharing) {
            Icon(
                painter = painterResource(R.drawable.tabler_aspect_ratio),
                contentDescription = null,
                modifier = Modifier.size(ICON_SIZE),
                tint = Color.White
            )
        }
        SpeakingIndicatorIcon(
            micMuted = speakerUiState.micMuted,
            isSpeaking = speakerUiState.isSpeaking,
            imageLoader = imageLoader
        )
        // A null name renders as empty text. With weight(1f) the name takes only the width left
        // after the fixed-size icons and avatars, so a long name is cut with an ellipsis instead
        // of pushing them out.
        Text(
            text = speakerUiState.displayName ?: "",
            modifier = Modifier.weight(1f),
            color = JalnoriaTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = JalnoriaTheme.typography.p4
        )
        if (showInlineAvatars) {
            // Thin vertical divider before the waiting avatars
            Box(
                modifier = Modifier
                    .padding(horizontal = 2.dp, vertical = 0.dp)
                    .size(width = 1.dp, height = 12.dp)
                    .background(JalnoriaTheme.colors.backgroundTertiary)
            )
            // Only the first two waiting speakers are shown, and any more are dropped with no
            // count. With an empty list the divider is still drawn, but no avatars follow it.
            InlineWaitingAvatars(waitingSpeakers.take(2))
        }
    }
}

@Composable
private fun InlineWaitingAvatars(speakers: List<WaitingSpeakerDisplay>) {
    // An empty list draws nothing here, though the caller's divider stays visible.
    if (speakers.isEmpty()) return

    // With two avatars the width is INLINE_AVATAR_OVERLAP_OFFSET + AVATAR_SIZE; with one it is
    // just AVATAR_SIZE.
    Box(
        modifier = Modifier.size(
            if (speakers.size >= 2) INLINE_AVATAR_OVERLAP_OFFSET + AVATAR_SIZE else AVATAR_SIZE,
            AVATAR_SIZE
        )
    ) {
        // The second avatar is drawn first and shifted right, so the first one overlaps it
        if (speakers.size >= 2) {
            // Keying by sid keeps each avatar's composed state, such as a loaded image, tied to
            // its speaker when the list order changes.
            key(speakers[1].sid) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .offset(x = INLINE_AVATAR_OVERLAP_OFFSET)
                        .size(AVATAR_SIZE)
                        .clip(CircleShape),
                ) {
                    AvatarContent(avatarData = speakers[1].avatarData)
                }
            }
        }
        key(speakers[0].sid) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(AVATAR_SIZE)
                    .clip(CircleShape),
            ) {
                AvatarContent(avatarData = speakers[0].avatarData)
            }
        }
    }
}

@Composable
internal fun SpeakingIndicatorIcon(
    micMuted: Boolean,
    isSpeaking: Boolean,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier
) {
    // The branch order sets priority: muted wins over speaking. A muted user whose isSpeaking is
    // true still gets the closed-microphone icon.
    val iconPainter = when {
        micMuted -> painterResource(R.drawable.call_icon_microphone_close)
        !isSpeaking -> painterResource(R.drawable.ic_silent)
        else -> rememberAsyncImagePainter(
            model = R.drawable.speaking,
            imageLoader = imageLoader
        )
    }
    // The muted and speaking icons keep their own colors, and only the silent icon is tinted
    // white.
    val iconTint = if (micMuted || isSpeaking) Color.Unspecified else Color.White
    Icon(
        painter = iconPainter,
        contentDescription = null,
        modifier = modifier.size(ICON_SIZE),
        tint = iconTint
    )
}
