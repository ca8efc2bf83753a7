package com.jalnoria.android.base.ui.compose

import android.os.SystemClock
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Static design decisions of [JalnoriaButton] — sizing, shape, border, text style and
 * the per-variant/enabled/pressed color matrix.
 *
 * `(variant, enabled, pressed)` resolves to a `(containerColor, contentColor)` pair
 * taken from [JalnoriaTheme.colors] tokens, so the component follows the active theme.
 */
object JalnoriaButtonDefaults {

    /** Shared click debounce window. */
    const val ClickDebounceMillis = 300L

    /** Opacity for variants that are dimmed when disabled (see [dimsWhenDisabled]). */
    const val DisabledAlpha = 0.3f

    /** Semi-transparent black wash applied to the fill while a button is pressed. */
    val pressOverlay: Color = Color.Black.copy(alpha = 0.2f)

    private val BorderWidth = 1.dp

    // Content color of a disabled Primary button: the active theme's disabled text token.
    private val DisabledOnFill: Color
        @Composable get() = JalnoriaTheme.colors.textDisabled

    // Fixed height per size — the single source of the S=24 / M=32 / L=40 / XL=48 scale.
    fun height(size: JalnoriaButtonSize): Dp = when (size) {
        JalnoriaButtonSize.S -> 24.dp
        JalnoriaButtonSize.M -> 32.dp
        JalnoriaButtonSize.L -> 40.dp
        JalnoriaButtonSize.XL -> 48.dp
    }

    fun minWidth(size: JalnoriaButtonSize): Dp = when (size) {
        JalnoriaButtonSize.S -> 40.dp
        JalnoriaButtonSize.M -> 52.dp
        // L and XL share the same minimum width; only their height and vertical padding differ.
        JalnoriaButtonSize.L, JalnoriaButtonSize.XL -> 60.dp
    }

    fun contentPadding(size: JalnoriaButtonSize): PaddingValues = when (size) {
        JalnoriaButtonSize.S -> PaddingValues(horizontal = 8.dp, vertical = 4.dp)
        JalnoriaButtonSize.M -> PaddingValues(horizontal = 12.dp, vertical = 6.dp)
        JalnoriaButtonSize.L -> PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        JalnoriaButtonSize.XL -> PaddingValues(horizontal = 16.dp, vertical = 12.dp)
    }

    /**
     * Per-size, per-variant corner shape (theme-routed radii).
     * Text always uses the medium shape; other variants use the large shape at L/XL.
     */
    fun shape(size: JalnoriaButtonSize, variant: JalnoriaButtonVariant = JalnoriaButtonVariant.Primary): Shape =
        when (variant) {
            // Text keeps its small rounded shape regardless of size.
            JalnoriaButtonVariant.Text -> JalnoriaTheme.radius.mediumShape
            else -> when (size) {
                JalnoriaButtonSize.S, JalnoriaButtonSize.M -> JalnoriaTheme.radius.mediumShape
                JalnoriaButtonSize.L, JalnoriaButtonSize.XL -> JalnoriaTheme.radius.largeShape
            }
        }

    /**
     * This is a public read-only view of the private BorderWidth constant.
     */
    val borderWidth: Dp get() = BorderWidth

    @Composable
    fun textStyle(size: JalnoriaButtonSize): TextStyle = when (size) {
        JalnoriaButtonSize.S -> JalnoriaTheme.typography.p4
        // Only S uses the smaller p4 style; every larger size uses p3.
        JalnoriaButtonSize.M, JalnoriaButtonSize.L, JalnoriaButtonSize.XL -> JalnoriaTheme.typography.p3
    }

    /** Secondary is the only outlined variant. */
    fun isOutlined(variant: JalnoriaButtonVariant): Boolean =
        variant == JalnoriaButtonVariant.Secondary

    /**
     * Primary / Danger / Success get the pressed overlay; Secondary and Text change
     * their background instead.
     */
    fun hasPressOverlay(variant: JalnoriaButtonVariant): Boolean = when (variant) {
        // This when has no else branch, so adding a variant fails to compile until its press
        // behaviour is chosen here.
        JalnoriaButtonVariant.Primary, JalnoriaButtonVariant.Danger, JalnoriaButtonVariant.Success -> true
        JalnoriaButtonVariant.Secondary, JalnoriaButtonVariant.Text -> false
    }

    /**
     * Variants (Danger/Success) that keep their fill color when disabled and are dimmed instead.
     */
    fun dimsWhenDisabled(variant: JalnoriaButtonVariant): Boolean =
        variant == JalnoriaButtonVariant.Danger || variant == JalnoriaButtonVariant.Success

    /**
     * Container color for [variant] in the resolved [enabled]/[pressed] state.
     *
     * - Primary: active `primary`; disabled `backgroundDisabled`.
     * - Danger/Success: `error` / `success` regardless of state.
     * - Secondary: transparent; while enabled and pressed the fill becomes `backgroundTertiary`.
     * - Text: transparent; while enabled and pressed the fill becomes `backgroundBlue`.
     */
    @Composable
    fun containerColor(variant: JalnoriaButtonVariant, enabled: Boolean = true, pressed: Boolean = false): Color =
        when (variant) {
            JalnoriaButtonVariant.Primary -> if (enabled) JalnoriaTheme.colors.primary else JalnoriaTheme.colors.backgroundDisabled
            // Danger and Success ignore enabled and pressed here. Their disabled look comes from
            // dimsWhenDisabled, and their pressed look from hasPressOverlay.
            JalnoriaButtonVariant.Danger -> JalnoriaTheme.colors.error
            JalnoriaButtonVariant.Success -> JalnoriaTheme.colors.success
            // Pressed counts only while enabled, so a disabled Secondary or Text button stays
            // transparent even while touched.
            JalnoriaButtonVariant.Secondary -> if (enabled && pressed) JalnoriaTheme.colors.backgroundTertiary else Color.Transparent
            JalnoriaButtonVariant.Text -> if (enabled && pressed) JalnoriaTheme.colors.backgroundBlue else Color.Transparent
        }

    /**
     * Content (text/icon) color. Filled variants use `textOnPrimary` (a disabled Primary
     * uses the theme's `textDisabled`); Secondary → `textPrimary` (enabled) / `textDisabled`
     * (disabled); Text → `textInfo` (enabled) / `textDisabled` (disabled).
     */
    @Composable
    fun contentColor(variant: JalnoriaButtonVariant, enabled: Boolean = true): Color = when (variant) {
        JalnoriaButtonVariant.Primary -> if (enabled) {
            JalnoriaTheme.colors.textOnPrimary
        } else {
            // This is the active theme's token, so a disabled Primary's content color follows
            // JalnoriaTheme.
            DisabledOnFill
        }
        JalnoriaButtonVariant.Danger,
        JalnoriaButtonVariant.Success -> JalnoriaTheme.colors.textOnPrimary
        JalnoriaButtonVariant.Secondary -> if (enabled) {
            JalnoriaTheme.colors.textPrimary
        } else {
            JalnoriaTheme.colors.textDisabled
        }
        JalnoriaButtonVariant.Text -> if (enabled) {
            JalnoriaTheme.colors.textInfo
        } else {
            JalnoriaTheme.colors.textDisabled
        }
    }

    /** Secondary border color — the theme `line` token. */
    @Composable
    fun borderColor(): Color = JalnoriaTheme.colors.line

    /**
     * Click-frequency gate behind the 300ms debounce. The clock is injectable so the
     * accept/reject logic can be used without composing.
     */
    class ClickGate {
        /**
         * Starting at 0 means the first call with any non-negative clock value is accepted.
         */
        private var acceptFrom = 0L

        /**
         * Returns true (and opens a new [ClickDebounceMillis] window) for the first
         * call at/after the window, false for every call inside it.
         */
        fun tryAccept(now: Long = SystemClock.uptimeMillis()): Boolean {
            // A call exactly at acceptFrom passes because the check is strict. For example, a
            // click accepted at 1000 sets acceptFrom to 1300, so a click at 1299 is rejected and
            // one at 1300 is accepted.
            if (now < acceptFrom) return false
            // The window is counted only from the last accepted call. Rejected calls never push it
            // forward, so steady tapping still gets through once every 300ms.
            acceptFrom = now + ClickDebounceMillis
            return true
        }
    }
}
