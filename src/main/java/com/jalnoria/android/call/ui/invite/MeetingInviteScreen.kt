/*
 * Shows and hides a fragment-based invite bottom sheet from inside a composable, driven by the
 * call UI controller's showInviteViewEnable flag. One effect keyed on the context turns the flag
 * into a deduplicated stream debounced by 100 ms. True creates the sheet under a fixed tag unless
 * one is already attached, and false dismisses it. Two smaller effects push dock height and
 * immersive state to a sheet that is already attached. The sheet's invite callback clears the flag
 * through the controller before passing the state to the caller.
 */
package com.jalnoria.android.call.ui.invite

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.handler.InviteCallHandler
import com.jalnoria.android.call.ui.screenshare.isCallImmersive
import com.jalnoria.android.call.ui.tabletop.LocalCallTabletop

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 会议邀请入口：订阅 showInviteViewEnable 控制邀请 BottomSheet 的显示/隐藏。
 *
 * @param callViewModel      会议 ViewModel（数据源）
 * @param inviteCallHandler  业务邀请处理器，为 null 时不显示
 * @param onInviteViewAction 用户点击邀请按钮时，把组装好的 [InviteViewState] 回传给调用方
 */
@Composable
fun MeetingInviteScreen(
    callViewModel: LCallViewModel,
    inviteCallHandler: InviteCallHandler?,
    onInviteViewAction: (InviteViewState) -> Unit,
) {
    // With no handler nothing is collected or shown; if the handler later becomes null, leaving
    // composition cancels the effects below.
    if (inviteCallHandler == null) return

    val context = LocalContext.current
    // The initial false means no sheet appears until the flow emits true.
    val showInviteView by callViewModel.callUiController.showInviteViewEnable.collectAsState(initial = false)
    // inviteCallHandler / onInviteViewAction 在重组时可能是新引用；
    // 用 rememberUpdatedState 读取最新值，避免重启下面的 collectLatest effect。
    val latestInviteHandler by androidx.compose.runtime.rememberUpdatedState(inviteCallHandler)
    val latestInviteAction by androidx.compose.runtime.rememberUpdatedState(onInviteViewAction)
    // 跟踪 tabletop dock 高度，经 rememberUpdatedState 包装后在创建 BottomSheet 时注入。
    val tabletopGeom = LocalCallTabletop.current
    // This is null when no tabletop geometry is provided, and it is passed to the sheet as null.
    val dockHeightLocalPx = tabletopGeom?.dockHeightPx
    val latestDockHeightLocalPx by androidx.compose.runtime.rememberUpdatedState(dockHeightLocalPx)
    val callImmersive = isCallImmersive()
    val latestImmersiveForBottomSheet by androidx.compose.runtime.rememberUpdatedState(callImmersive)

    // 监听 showInviteViewEnable：
    //  - true  → 创建并 show 邀请 BottomSheet；
    //  - false → dismiss 已显示的 sheet。
    LaunchedEffect(context) {
        // Without a FragmentActivity the effect ends at once, so no sheet is ever shown or
        // dismissed.
        val activity = context as? FragmentActivity ?: return@LaunchedEffect
        snapshotFlow { showInviteView }
            .distinctUntilChanged()
            .debounce(100)
            .collectLatest { visible ->
                if (visible) {
                    // Reusing a sheet already attached under this tag keeps a repeated true from
                    // stacking a second sheet.
                    val existing = activity.supportFragmentManager.findFragmentByTag("MeetingInviteBottomSheet")
                    if (existing !is MeetingInviteBottomSheetFragment) {
                        MeetingInviteBottomSheetFragment.newInstance().apply {
                            // These values are read once at creation; later changes reach the
                            // sheet only through the two effects below.
                            setDockHeight(latestDockHeightLocalPx)
                            setStatusBarHidden(latestImmersiveForBottomSheet)
                            latestInviteHandler?.let { setInviteCallHandler(it) }
                            setOnInviteAction { state ->
                                // 确认邀请：立即关闭 ViewModel 标志，驱动 sheet 隐藏；
                                // 同时把结果回传给调用方。
                                callViewModel.callUiController.setShowInviteViewEnable(false)
                                // This reads the newest caller callback when it is invoked, not
                                // the one current at creation.
                                latestInviteAction(state)
                            }
                            // If show throws, the error is only logged and the flag stays true, so
                            // distinctUntilChanged suppresses another true until a false comes
                            // first.
                            try {
                                show(activity.supportFragmentManager, "MeetingInviteBottomSheet")
                            } catch (e: IllegalStateException) {
                                L.e { "[call] MeetingInvite show fragment error: ${e.message}" }
                            }
                        }
                    }
                } else {
                    (activity.supportFragmentManager
                        .findFragmentByTag("MeetingInviteBottomSheet") as? MeetingInviteBottomSheetFragment)
                        ?.dismiss()
                }
            }
    }

    // dockHeightLocalPx 变化 → 同步到已弹出的 BottomSheet；未展示时找不到 fragment 则跳过。
    LaunchedEffect(context, dockHeightLocalPx) {
        // Keyed on the height, so it reruns on every change; with no attached sheet it does
        // nothing.
        val activity = context as? FragmentActivity ?: return@LaunchedEffect
        (activity.supportFragmentManager
            .findFragmentByTag("MeetingInviteBottomSheet") as? MeetingInviteBottomSheetFragment)
            ?.setDockHeight(dockHeightLocalPx)
    }

    // 沉浸态变化 → 同步到已弹出的 BottomSheet（隐藏/显示顶部状态栏）
    LaunchedEffect(context, callImmersive) {
        // Reruns whenever immersive state flips and applies the same lookup-or-skip rule.
        val activity = context as? FragmentActivity ?: return@LaunchedEffect
        (activity.supportFragmentManager
            .findFragmentByTag("MeetingInviteBottomSheet") as? MeetingInviteBottomSheetFragment)
            ?.setStatusBarHidden(callImmersive)
    }
}
