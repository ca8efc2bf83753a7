package com.jalnoria.android.login

/** The screen lock's auto-lock choices. */
object PasscodeUtil {
    /** Seconds in the background before the lock shows again; 0 locks at once. */
    val TIMEOUT_LIST: List<Int> = listOf(0, 60, 300, 900, 1800, 3600)
}
