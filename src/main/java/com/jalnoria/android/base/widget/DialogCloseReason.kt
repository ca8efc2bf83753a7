package com.jalnoria.android.base.widget

/**
 * Why a dialog closed.
 */
enum class DialogCloseReason { CONFIRM, CANCEL, OUTSIDE, PROGRAMMATIC }
