/*
 * Shows one participant's screen-share track full screen, and puts the hosting activity into a
 * screen-share orientation state while the view is on screen. ScreenSharingView walks the context
 * chain to find the activity. It sets LCallActivity's screenShareOrientationActive flag, applies
 * the screen-share orientation and stops reporting device rotation, and disposal undoes each of
 * these steps. isCallImmersive reads LocalCallStatusBarHidden first and otherwise falls back to
 * that same activity flag.
 */
package com.jalnoria.android.call.ui.screenshare

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.OrientationPolicy
import com.jalnoria.android.call.LCallActivity
import com.jalnoria.android.call.ui.video.ScaleType
import com.jalnoria.android.call.ui.video.VideoItemTrackSelector
import com.jalnoria.android.call.ui.video.ViewType
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track

// 为 null 时由 isCallImmersive 回落到 LCallActivity 的共享横屏状态
val LocalCallStatusBarHidden = compositionLocalOf<Boolean?> { null }

/**
 * Unwraps ContextWrapper layers recursively until it reaches an Activity, and returns null if the
 * chain ends at some other non-wrapper context, such as an application context.
 */
fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.getActivity()
        else -> null
    }
}

@Composable
fun isCallImmersive(): Boolean {
    // A provided value, including false, takes precedence over the activity flag, and only null
    // falls through.
    LocalCallStatusBarHidden.current?.let { return it }
    // A host that is not an LCallActivity, or no activity at all, counts as not immersive.
    val activity = LocalContext.current.getActivity() as? LCallActivity
    return activity != null && activity.screenShareOrientationActive
}

/**
 * 全屏显示屏幕共享内容
 * @param reconnectCount 重连次数
 */
@Composable
fun ScreenSharingView(
    room: Room,
    participant: Participant,
    modifier: Modifier = Modifier,
    // 重连次数
    reconnectCount: Int = 0,
    // 透传给 VideoItemTrackSelector 的缩放重置 key
    zoomResetKey: Any? = null,
    scaleType: ScaleType = ScaleType.FitInside,
    // 帧尺寸回调
    onFrameSize: ((Int, Int, Long) -> Unit)? = null,
    // VideoItem 的缩放平移松弛
    panSlack: Offset = Offset.Zero,
) {
    val context = LocalContext.current
    // Without an activity no orientation can be applied, so nothing is drawn at all.
    val activity = context.getActivity() ?: return
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so orientation is applied once on entry and reverted once on exit, even if
    // room or participant change while the view stays composed.
    DisposableEffect(Unit) {
        val lactivity = activity as? LCallActivity
        // 先标记进入共享横屏态，再应用方向
        lactivity?.screenShareOrientationActive = true
        // A host that is not an LCallActivity is treated as not half-open, and the orientation
        // actually applied is recorded on the activity.
        val applied = applyScreenShareOrientation(activity, isHalfOpenFold = lactivity?.foldHalfOpen == true)
        lactivity?.policyAppliedOrientation = applied
        // 共享期间不上报设备旋转
        room.localParticipant.setDeviceRotation(null)
        onDispose {
            lactivity?.screenShareOrientationActive = false
            // Reverts by reapplying the general orientation policy, not by restoring the
            // orientation that was in effect before sharing.
            val reverted = OrientationPolicy.applyTo(activity)
            lactivity?.policyAppliedOrientation = reverted
            // 恢复为竖屏时上报旋转 0，否则不上报
            room.localParticipant.setDeviceRotation(if (reverted == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 0 else null)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(JalnoriaTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        // The video is draggable, and the zoom reset key and reconnect count pass straight through
        // to the track selector.
        VideoItemTrackSelector(
            coroutineScope = coroutineScope,
            room = room,
            participant = participant,
            sourceType = Track.Source.SCREEN_SHARE,
            scaleType = scaleType,
            viewType = ViewType.ScreenShare,
            draggable = true,
            reconnectCount = reconnectCount,
            onFrameSize = onFrameSize,
            zoomResetKey = zoomResetKey,
            panSlack = panSlack)
    }
}
