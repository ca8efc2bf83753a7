/*
 * Throws IllegalStateException unless no check is given or the check passes.
 */
@file:JvmName("GroupWriteSessionKt")

package com.jalnoria.android.chat.group

fun requireGroupWriteSession(allowed: (() -> Boolean)?) {
    check(allowed == null || allowed()) { "group_session_changed" }
}
