/*
 * Sets the pinned switch, and does nothing once the binding is null.
 */
package com.jalnoria.android.chat.ui

internal fun SingleChatSettingFragment.setPinnedSwitch(isPinned: Boolean) {
    _binding?.switchStick?.isChecked = isPinned
}
