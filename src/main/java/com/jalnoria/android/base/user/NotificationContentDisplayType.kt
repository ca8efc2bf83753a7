package com.jalnoria.android.base.user

/** How much of a message a notification shows; [value] is what UserData stores. */
enum class NotificationContentDisplayType(val value: Int) {
    NAME_AND_CONTENT(0),
    NAME_ONLY(1),
    NO_NAME_OR_CONTENT(2),
}
