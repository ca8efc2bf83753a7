package com.jalnoria.android.base.notification

/**
 * Self-test outcome for the incoming-call popup.
 */
enum class CallPopupLevel {
    /** The incoming-call popup was observed. */
    TESTED_OK,

    /** The incoming-call popup was observed not to show. */
    NOT_SHOWN,

    /** The popup could not be verified. */
    UNTESTED,
}
