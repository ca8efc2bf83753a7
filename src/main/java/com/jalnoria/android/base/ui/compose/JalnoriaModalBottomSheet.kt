/*
 * Wraps the Material 3 modal bottom sheet with app defaults: sheet drag gestures are off, height
 * can fill the screen, and an optional pill-shaped drag handle carries a spoken description.
 * Inside the sheet content, two effects look up the window that hosts the sheet by checking
 * whether the current view's parent is a DialogWindowProvider. One effect hides that window's
 * navigation bar once. The other hides or shows all system bars, and it remembers the last value
 * it applied so it only touches the window when the flag changes.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.jalnoria.android.base.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.hideNavigationBar
import com.jalnoria.android.base.utils.hideSystemBars

/**
 * The default state skips the partially expanded position, so the sheet opens straight to its
 * expanded height.
 */
@Composable
fun JalnoriaModalBottomSheet(
    onDismissRequest: () -> Unit,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    ),
    sheetMaxWidth: Dp = JalnoriaBottomSheetDefaults.maxWidth,
    shape: Shape = JalnoriaBottomSheetDefaults.sheetShape,
    containerColor: Color = JalnoriaTheme.colors.backgroundPopup,
    scrimColor: Color = JalnoriaBottomSheetDefaults.scrimColor,
    showDragHandle: Boolean = true,
    dragHandleColor: Color = JalnoriaTheme.colors.textDisabled,
    hideNavigationBar: Boolean = false,
    hideSystemBars: Boolean = false,
    enableFullHeight: Boolean = false,
    contentWindowInsets: @Composable () -> WindowInsets = { BottomSheetDefaults.windowInsets },
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = if (enableFullHeight) Modifier.fillMaxHeight() else Modifier,
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        // Drag gestures on the sheet are disabled.
        sheetGesturesEnabled = false,
        shape = shape,
        containerColor = containerColor,
        scrimColor = scrimColor,
        dragHandle = if (showDragHandle) {
            { JalnoriaDragHandle(color = dragHandleColor) }
        } else {
            // With no handle, the handle slot is left empty and content starts at the top edge of
            // the sheet.
            null
        },
        contentWindowInsets = contentWindowInsets,
    ) {
        // Both effects run inside the sheet content so that LocalView resolves to a view whose
        // parent can be the sheet's DialogWindowProvider.
        if (hideNavigationBar) {
            HideDialogNavigationBarEffect()
        }
        // The navigation bar flag is passed on because showing all system bars again would also
        // bring the navigation bar back.
        DialogSystemBarsEffect(
            hidden = hideSystemBars,
            keepNavigationBarHidden = hideNavigationBar,
        )
        content()
    }
}

@Composable
fun JalnoriaDragHandle(
    color: Color = JalnoriaTheme.colors.textDisabled,
) {
    // The string is read here because stringResource is composable and cannot be called inside the
    // semantics block.
    val dragHandleDescription = stringResource(R.string.base_bottom_sheet_drag_handle)
    Box(
        modifier = Modifier
            .padding(
                top = JalnoriaBottomSheetDefaults.dragHandleTopPadding,
                bottom = JalnoriaBottomSheetDefaults.dragHandleBottomPadding,
            )
            .size(
                width = JalnoriaBottomSheetDefaults.dragHandleWidth,
                height = JalnoriaBottomSheetDefaults.dragHandleHeight,
            )
            .background(color = color, shape = CircleShape)
            .semantics(mergeDescendants = false) {
                contentDescription = dragHandleDescription
            }
    )
}

/**
 * Keyed on Unit, it runs only on first composition; if the parent is not a DialogWindowProvider,
 * nothing happens. The empty onDispose leaves the bar hidden when the effect leaves composition.
 */
@Composable
fun HideDialogNavigationBarEffect() {
    val view = LocalView.current

    DisposableEffect(Unit) {
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window
        if (dialogWindow != null) {
            dialogWindow.hideNavigationBar()
        }

        onDispose { }
    }
}

@Composable
private fun DialogSystemBarsEffect(
    hidden: Boolean,
    keepNavigationBarHidden: Boolean,
) {
    val view = LocalView.current
    // Remembered across recompositions, it stores the hidden value last applied to the window.
    val appliedState = remember { AppliedBarsState() }

    SideEffect {
        // If hidden is already applied, for example true on two compositions in a row, the window
        // is not touched again.
        if (hidden == appliedState.hidden) return@SideEffect

        // The stored value changes only after a window is found, so a pass with no window is
        // retried on the next composition.
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        appliedState.hidden = hidden
        L.i { "[BottomSheet] dialog system bars hidden=$hidden" }

        if (hidden) {
            dialogWindow.hideSystemBars()
        } else {
            val insetsController = WindowCompat.getInsetsController(dialogWindow, dialogWindow.decorView)
            insetsController.show(WindowInsetsCompat.Type.systemBars())
            // Showing systemBars also reveals the navigation bar, so it is hidden again here when
            // the caller asked to keep it hidden.
            if (keepNavigationBarHidden) {
                dialogWindow.hideNavigationBar()
            }
        }
    }
}
