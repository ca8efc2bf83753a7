package com.jalnoria.android.base.ui.compose

/**
 * Each variant picks its colors, shape, outline, press overlay and disabled dimming in
 * JalnoriaButtonDefaults.
 */
enum class JalnoriaButtonVariant { Primary, Secondary, Danger, Success, Text }
