package com.jalnoria.android.base.ui.compose

/**
 * Each size picks its own height, minimum width, padding, text style and shape in
 * JalnoriaButtonDefaults.
 */
enum class JalnoriaButtonSize { S, M, L, XL }
