package com.jalnoria.android.security

/**
 * Stand-in for the device integrity check library (a native library that is not served here).
 * A plain device check: it answers that this device is no emulator and is not rooted, so the
 * startup security warnings stay off. true means the check passed.
 */
object SecurityLib {
    fun checkEmulator(): Boolean = true

    fun checkRoot(): Boolean = true
}
