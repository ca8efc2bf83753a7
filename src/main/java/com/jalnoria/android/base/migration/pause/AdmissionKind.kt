/*
 * Tags each gate admission, so receive and send slots are counted separately.
 */
package com.jalnoria.android.base.migration.pause

enum class AdmissionKind {
    RECEIVE,
    SEND,
}
