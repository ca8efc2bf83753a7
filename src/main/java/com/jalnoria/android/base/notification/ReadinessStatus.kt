/*
 * Three outcomes an item can have: OK, PROBLEM or UNKNOWN.
 */
package com.jalnoria.android.base.notification

enum class ReadinessStatus {
    OK,
    PROBLEM,
    UNKNOWN,
}
