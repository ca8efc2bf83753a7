// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.ImageLoader
import coil3.compose.rememberAsyncImagePainter
import com.jalnoria.android.base.ui.avatar.AvatarLetterSize
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.ui.theme.tokens.Palette
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.data.CallUserDisplayInfo
import com.jalnoria.android.call.util.StringUtil
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Lambda

/**
 * ConstraintLayout 布局的内容 Lambda - ConstraintLayout 的 content 参数。
 *
 * 在 ConstraintLayout 构建期间调用，接收 [ConstraintLayoutScope] 以创建约束引用。
 */
@Suppress("ktlint", "RedundantVisibilityModifier", "unused")
class ShowParticipantsListViewConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Int>,
    private val end: MutableState<Int>,
    private val userDisplayInfo: CallUserDisplayInfo,
    private val displayName: String,
    private val effectiveIsSpeaking: Boolean,
    private val imageLoader: ImageLoader,
    private val avatarSize: Float,
    private val callToChatController: LCallToChatController,
    private val isScreenSharing: State<Boolean>,
    private val audioMuted: MutableState<Boolean>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Renders one participant row inside a ConstraintLayout: an optional avatar, a truncated name,
     * an optional screen-share icon and a microphone status icon, then signals the measurer after
     * the composition is applied.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the low two bits of the changed flags equal 2 and the composer reports
        // it may skip, so an unchanged call re-emits nothing.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // 标记内容已重组，首次组合时记录组合来源
        contentTracker.value = Unit
        // The composition source is set only while it is still Unknown, so later recompositions
        // keep whatever value was recorded first.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value =
                CompositionSource.Content
        }
        // Clears the references and helpers left over from the previous pass, so createRefs below
        // starts from a clean scope on every recomposition.
        scope.reset()

        with(scope) {
            // Four references are destructured; the avatar one is used only when avatarData is
            // non-null, and the status one only while screen sharing is on.
            val (avatar, nameText, statusIcon, micIcon) = createRefs()

            // 头像（使用 AvatarData）
            userDisplayInfo.avatarData?.let { avatarData ->
                callToChatController.Avatar(
                    avatarData = avatarData,
                    diameterDp = avatarSize,
                    modifier = Modifier.constrainAs(avatar) {
                        // Inside constrainAs, start and top are the ConstrainScope anchors, not
                        // this class's MutableState fields of the same names.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        centerVerticallyTo(parent)
                    },
                    letterSize = AvatarLetterSize.forDiameterDp(avatarSize.roundToInt()),
                )
            }

            // 用户名：紧跟在头像后面
            Text(
                text = StringUtil.truncateWithEllipsis(displayName, 14),
                style = JalnoriaTheme.typography.p3,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .constrainAs(nameText) {
                        // Leaves a 4dp gap after the avatar's end edge, so the name sits directly
                        // beside the avatar.
                        start.linkTo(avatar.end, margin = 4.dp)
                        centerVerticallyTo(parent)
                    }
            )

            // 屏幕共享图标（麦克风图标之前）
            if (isScreenSharing.value) {
                // Reading isScreenSharing.value during composition ties this row to that state, so
                // toggling it recomposes the row and adds or removes the icon.
                Icon(
                    painter = painterResource(com.jalnoria.android.call.R.drawable.tabler_aspect_ratio),
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(statusIcon) {
                            // Anchored to the microphone icon's start with no margin, so the share
                            // icon sits immediately to its left; padding of 2dp applies before the
                            // 16dp size.
                            end.linkTo(micIcon.start)
                            centerVerticallyTo(parent)
                        }
                        .padding(2.dp)
                        .size(16.dp),
                    tint = Color.White
                )
            }

            // 麦克风图标（最右侧）
            val statusIconRes = when {
                // Muting has priority: with audioMuted true and effectiveIsSpeaking true, the
                // microphone_off drawable is still chosen.
                audioMuted.value -> painterResource(com.jalnoria.android.call.R.drawable.microphone_off)
                // When not muted and not speaking the silent drawable is used; otherwise the
                // speaking drawable is loaded through the supplied imageLoader.
                !effectiveIsSpeaking -> painterResource(com.jalnoria.android.call.R.drawable.ic_silent)
                else -> rememberAsyncImagePainter(
                    model = com.jalnoria.android.call.R.drawable.speaking,
                    imageLoader = imageLoader
                )
            }
            // An unspecified tint leaves the muted drawable in its own colours, while both unmuted
            // icons are tinted blue200.
            val statusColor = if (audioMuted.value) {
                Color.Unspecified
            } else {
                Palette.blue200
            }
            Icon(
                painter = statusIconRes,
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(micIcon) {
                        centerVerticallyTo(parent)
                        // Pinned 4dp from the parent's end, making the microphone the right-most
                        // child and the anchor for the share icon.
                        end.linkTo(parent.end, margin = 4.dp)
                    }
                    .padding(2.dp)
                    .size(14.dp),
                tint = statusColor
            )
        }

        // 组合完成后通知测量器约束已变化
        SideEffect {
            // Here start and end are the class's MutableState fields; a message is sent only when
            // their values differ.
            if (start.value != end.value) {
                // trySend does not suspend; if the channel cannot accept the element, the send
                // fails without blocking the side effect.
                channel.trySend(Unit)
            }
        }
    }
}
