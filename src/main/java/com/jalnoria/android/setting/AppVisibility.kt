/*
 * Reports through hasResumedActivity, and as a fun interface it can be implemented by a lambda.
 */
package com.jalnoria.android.setting

fun interface AppVisibility {
    fun hasResumedActivity(): Boolean
}
