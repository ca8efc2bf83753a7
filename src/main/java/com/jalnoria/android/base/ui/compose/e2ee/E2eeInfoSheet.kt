/*
 * Shows an end-to-end encryption info bottom sheet over an activity by building a ComposeView,
 * mounting it with ComposeActivityMount, and unmounting it after the sheet hides. Inside the view,
 * JalnoriaTheme wraps a modal sheet holding E2eeInfoSheetContent, and one dismiss lambda serves
 * both the sheet and its content.
 */
package com.jalnoria.android.base.ui.compose.e2ee

import android.app.Activity

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView

import com.jalnoria.android.base.ui.compose.JalnoriaModalBottomSheet
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ComposeActivityMount

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object E2eeInfoSheet {
    @OptIn(ExperimentalMaterial3Api::class)
    fun show(activity: Activity, darkTheme: Boolean, learnMoreUrl: String) {
        val composeView: ComposeView = ComposeView(activity).apply {
            setContent {
                JalnoriaTheme(darkTheme) {
                    // skipPartiallyExpanded = true makes the sheet open straight to its full
                    // height.
                    val sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                    val scope: CoroutineScope = rememberCoroutineScope()
                    lateinit var dismiss: () -> Unit
                    // Names the outer view, so dismiss unmounts the same instance that show
                    // mounted.
                    val composeView: ComposeView = this@apply
                    // Hide the sheet first, then detach the view from the activity.
                    dismiss = { scope.launch { sheetState.hide(); ComposeActivityMount.unmount(activity, composeView) } }

                    // Outside taps and swipes reach the same dismiss path as the content's own
                    // close action.
                    JalnoriaModalBottomSheet(
                        onDismissRequest = dismiss,
                        sheetState = sheetState,
                    ) {
                        E2eeInfoSheetContent(learnMoreUrl, dismiss)
                    }
                }
            }
        }

        // The content above runs only once this view is attached to the activity.
        ComposeActivityMount.mount(activity, composeView)
    }
}
