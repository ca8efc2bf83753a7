/*
 * Lists the kinds of notification still allowed while focus is on.
 */
package com.jalnoria.android.chat.focus.settings

enum class StillNotifyItem { MENTION_ME, MENTION_ALL, GROUP_CALL }
