package com.jalnoria.android.base.ui.compose.input

/**
 * 输入框放置的容器表面。
 *
 * - [Page] 普通页面背景。
 * - [Popup] 弹层 sheet 背景。
 */
enum class JalnoriaInputSurface { Page, Popup }
