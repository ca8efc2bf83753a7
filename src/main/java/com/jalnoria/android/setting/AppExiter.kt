/*
 * Ends the app, optionally relaunching it, and because the return type is Nothing, exit never
 * returns to its caller.
 */
package com.jalnoria.android.setting

interface AppExiter {
    fun exit(relaunch: Boolean) : Nothing
}
