/*
 * Shows a modal message dialog built on Material 3's BasicAlertDialog. It has an optional title, a
 * body that is either plain text or a caller-supplied composable slot, and a row of one or two
 * text buttons. MessageDialog resolves theme colors and fallback button labels, then places
 * DialogTextContent above a FlowRow of DialogTextButton items inside a rounded Surface.
 * DialogScrimEffect reaches the hosting dialog window to set how strongly the background is
 * dimmed. The dialog never hides itself: visibility follows the caller's isVisible flag alone, so
 * the callbacks must flip that flag to close it.
 */
package com.jalnoria.android.base.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** 对话框内容内边距（左、上、右） */
private val DialogPadding = 24.dp

/** 标题与正文之间的纵向间距 */
private val TitleToBodyGap = 16.dp

/** 按钮区域距内容区上方间距 */
private val ActionsTopPadding = 20.dp

/** 按钮区域距对话框底部的间距 */
private val ActionsBottomPadding = 8.dp

/** 按钮区域右边距（距对话框右边缘） */
private val ActionsEndPadding = DialogPadding

/** 按钮区域左边距 */
private val ActionsStartPadding = 8.dp

/** 按钮之间的间距 */
private val ActionsGap = 8.dp

/** 单个按钮触控区域高度 */
private val ActionTouchTargetHeight = 48.dp

/** 按钮水平内边距 */
private val ActionHorizontalPadding = 16.dp

/** 按钮垂直内边距 */
private val ActionVerticalPadding = 10.dp

/**
 * Dialog visual / behavior spec
 *
 * Surface style:
 *
 * | Aspect | Value |
 * |---|---|
 * | Container | `colors.backgroundPopup` |
 * | Shape | `RoundedCornerShape(28.dp)` |
 * | Elevation | `0.dp` |
 * | Content padding | 24dp（左、上、右） |
 * | Dismiss | `cancelable` 为 true 时点击遮罩 / 系统返回触发 `onDismiss` |
 * | Scrim | window dim 0.5 |
 *
 * Typography:
 *
 * | 角色 | TextStyle | 颜色 |
 * |---|---|---|
 * | Title | `h5` | `textPrimary` |
 * | Body | `p3` | `textSecondary` |
 *
 * Spacing:
 *
 * | 位置 | 间距 |
 * |---|---|
 * | 标题 → 正文 | 16.dp |
 * | 内容 → 按钮 | 20.dp |
 *
 * Buttons:
 *
 * | 属性 | 值 |
 * |---|---|
 * | 单按钮高度 | 48dp |
 * | 水平内边距 | 16dp |
 * | 垂直内边距 | 10dp |
 * | 按钮间距 | 8dp |
 * | 对齐 | End |
 */

@Composable
fun MessageDialogComponentPreview() {
    // Labels come from resources so the preview shows realistic text lengths, and both button
    // colors are passed as null so the theme fallbacks are exercised.
    val title = stringResource(R.string.preview_message_dialog_title)
    val message = stringResource(R.string.preview_message_dialog_content)
    val confirmText = stringResource(R.string.preview_dialog_confirm)
    val cancelText = stringResource(R.string.preview_dialog_cancel)
    MessageDialog(
        isVisible = true,
        title = title,
        message = message,
        confirmText = confirmText,
        cancelText = cancelText,
        showCancel = true,
        confirmButtonColor = null,
        cancelButtonColor = null,
        onConfirm = {},
        onCancel = {},
        onDismiss = {},
    )
}

/**
 * Generic message Dialog
 *
 * 支持两种内容：
 * - **纯文本模式**：传入 [message]
 * - **自定义内容模式**：传入 [content]，替代 [message] 作为内容区
 *
 * @param isVisible 是否显示
 * @param title 标题；为空时不显示标题区域
 * @param message 正文（纯文本模式），自定义内容模式下忽略
 * @param confirmText 确认按钮文本；空字符串时取 `android.R.string.ok`
 * @param cancelText 取消按钮文本；空字符串时取 `android.R.string.cancel`
 * @param showCancel 是否显示取消按钮
 * @param cancelable 是否点击遮罩 / 系统返回触发 `onDismiss`；传 false 时不可关闭
 * @param confirmButtonColor 确认按钮颜色；null 时使用 `colors.textInfo`
 * @param cancelButtonColor 取消按钮颜色；null 时使用 `colors.textPrimary`
 * @param confirmEnabled 确认按钮是否可用，默认 true
 * @param cancelEnabled 取消按钮是否可用，默认 true
 * @param onConfirm 确认按钮回调
 * @param onCancel 取消按钮回调
 * @param onDismiss 遮罩点击 / 系统返回回调
 * @param content 自定义内容槽；非 null 时替代 [message] 作为内容区
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun MessageDialog(
    isVisible: Boolean,
    title: String,
    message: String = "",
    confirmText: String = "",
    cancelText: String = "",
    showCancel: Boolean = true,
    cancelable: Boolean = true,
    confirmButtonColor: Color? = null,
    cancelButtonColor: Color? = null,
    confirmEnabled: Boolean = true,
    cancelEnabled: Boolean = true,
    showOverlayBackground: Boolean = true,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismiss: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
) {
    // Returning before any composable call means a hidden dialog composes nothing, so state
    // remembered inside, such as each button's interaction source, is discarded every time it
    // closes.
    if (!isVisible) return

    val colors = JalnoriaTheme.colors
    val backgroundColor = colors.backgroundPopup
    val defaultConfirmColor = colors.textInfo
    val defaultCancelColor = colors.textPrimary

    // ifEmpty only calls the lambda for an empty label, so a caller passing "" gets the platform's
    // localized OK and Cancel strings, while any non-empty text is used verbatim.
    val finalConfirmText = confirmText.ifEmpty { stringResource(android.R.string.ok) }
    val finalCancelText = cancelText.ifEmpty { stringResource(android.R.string.cancel) }

    // When cancelable is false the dismiss request goes to an empty lambda, so scrim taps and back
    // presses do nothing and only the buttons can trigger a callback.
    BasicAlertDialog(
        onDismissRequest = if (cancelable) onDismiss else { -> },
    ) {
        // 覆盖内置实现的 window 的 dim 为 0.5
        DialogScrimEffect(if (showOverlayBackground) 0.5f else 0f)

        DialogAnchor.Effect()

        // Both elevations are zero, so the surface adds no tonal tint and draws no shadow; the
        // corner radius comes from DialogCornerRadius at the end of the file.
        Surface(
            shape = RoundedCornerShape(DialogCornerRadius),
            color = backgroundColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column {
                // weight with fill false lets the text block take only the height it needs.
                // Weighted children are measured after the unweighted button row, so when the
                // dialog is height-limited the text shrinks while the buttons keep their space.
                DialogTextContent(
                    modifier = Modifier.weight(1f, fill = false),
                    title = title,
                    titleColor = colors.textPrimary,
                    message = message,
                    contentColor = colors.textSecondary,
                    content = content
                )

                // The row has 8dp start padding, 24dp end padding and an 8dp gap, and its buttons
                // sit right-aligned. If two labels together are wider than the row, FlowRow wraps
                // the confirm button onto a new line instead of squeezing either label.
                FlowRow(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(
                            start = ActionsStartPadding,
                            top = ActionsTopPadding,
                            end = ActionsEndPadding,
                            bottom = ActionsBottomPadding
                        ),
                    horizontalArrangement = Arrangement.spacedBy(ActionsGap, Alignment.End)
                ) {
                    // Cancel is emitted first so it lands left of confirm; when showCancel is
                    // false, confirm is the only child and still sits at the end edge.
                    if (showCancel) {
                        DialogTextButton(
                            text = finalCancelText,
                            color = cancelButtonColor ?: defaultCancelColor,
                            disabledColor = colors.textDisabled,
                            pressedColor = colors.backgroundTertiary,
                            enabled = cancelEnabled,
                            onClick = onCancel
                        )
                    }
                    DialogTextButton(
                        text = finalConfirmText,
                        color = confirmButtonColor ?: defaultConfirmColor,
                        disabledColor = colors.textDisabled,
                        pressedColor = colors.backgroundTertiary,
                        enabled = confirmEnabled,
                        onClick = onConfirm
                    )
                }
            }
        }
    }
}


@Composable
private fun DialogTextContent(
    modifier: Modifier,
    title: String,
    titleColor: Color,
    message: String,
    contentColor: Color,
    content: (@Composable () -> Unit)?
) {
    // Padding is applied only on start, top and end because the action row supplies its own bottom
    // spacing. For example, a title plus message stacks as 24dp, title, 16dp, message, then the
    // row's 20dp top, 48dp buttons and 8dp bottom.
    Column(modifier = modifier.padding(start = DialogPadding, end = DialogPadding, top = DialogPadding)) {

        // hasBody keeps the 16dp gap from being added under a title that has nothing after it.
        val hasBody = content != null || message.isNotEmpty()
        if (title.isNotEmpty()) {
            Text(
                text = title,
                color = titleColor,
                style = JalnoriaTheme.typography.h5
            )
            if (hasBody) {
                Spacer(Modifier.height(TitleToBodyGap))
            }
        }

        when {
            // The slot wins over message even when both are set. Providing the content color and
            // the p3 style lets plain Text calls inside the slot match the built-in body without
            // styling themselves.
            content != null -> {
                CompositionLocalProvider(
                    LocalContentColor provides contentColor,
                    LocalTextStyle provides JalnoriaTheme.typography.p3
                ) {
                    content()
                }
            }

            message.isNotEmpty() -> {
                Text(
                    text = message,
                    color = contentColor,
                    style = JalnoriaTheme.typography.p3
                )
            }

            // With neither title nor body the column would hold only its 24dp top padding, so an
            // 8dp spacer is added, giving 32dp above the action row's own 20dp.
            title.isEmpty() -> {
                Spacer(Modifier.height(8.dp))
            }

            else -> Unit
        }
    }
}

@Composable
private fun DialogTextButton(
    text: String,
    color: Color,
    disabledColor: Color,
    pressedColor:Color,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The interaction source is remembered so press state survives recomposition and is shared
    // between clickable, which emits presses, and isPressed, which reads them.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The outer box fixes the 48dp touch height and takes the clicks. Because indication is null,
    // no ripple is drawn and the only feedback is the inner pill background.
    Box(
        modifier = Modifier
            .height(ActionTouchTargetHeight)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Clipping to CircleShape before the background turns the padded area into a pill, sized
        // by 16dp side and 10dp vertical padding around the text. It fills with pressedColor only
        // while a press is held, and a disabled clickable emits no presses, so the pill stays
        // transparent then.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(if (isPressed) pressedColor else Color.Transparent)
                .padding(horizontal = ActionHorizontalPadding, vertical = ActionVerticalPadding),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                color = if (enabled) color else disabledColor,
                style = JalnoriaTheme.typography.p3,
            )
        }
    }
}

/**
 * 将对话框 window 的遮罩透明度设为 0.5
 */
@Composable
private fun DialogScrimEffect(dimAmount: Float) {
    // The dialog window is reached through the view's parent when that parent implements
    // DialogWindowProvider; for any other parent the ?. chain makes the call do nothing.
    val view = LocalView.current
    // Keyed on Unit, the dim amount is written once when the effect enters composition, so a
    // different dimAmount only takes effect the next time the dialog is composed.
    DisposableEffect(Unit) {
        (view.parent as? DialogWindowProvider)?.window?.setDimAmount(dimAmount)
        // 无需销毁
        object :DisposableEffectResult {
            // dispose is empty, so the dim value written above is left on the window rather than
            // restored.
            override fun dispose() {
            }
        }
    }
}

/** Dialog surface 圆角（唯一定义点） */
private val DialogCornerRadius = 28.dp
