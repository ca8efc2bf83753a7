/*
 * Names the two outcomes reported for an initiator rotation.
 */
package com.jalnoria.android.chat.group

enum class InitiatorRotation {
    APPLIED,

    SUPERSEDED,
}
