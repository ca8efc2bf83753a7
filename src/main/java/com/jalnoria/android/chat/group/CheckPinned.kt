/*
 * Wraps the fragment's suspending isPined call as a private Boolean check.
 */
package com.jalnoria.android.chat.group

private suspend fun GroupInfoFragment.checkPinned(): Boolean = isPined()
