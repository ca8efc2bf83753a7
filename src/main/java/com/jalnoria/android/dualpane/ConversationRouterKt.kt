package com.jalnoria.android.dualpane

/**
 * Intent extra key for a conversation to open; readers must use this exact string.
 */
const val EXTRA_OPEN_CONVERSATION = "com.jalnoria.android.extra.OPEN_CONVERSATION"
