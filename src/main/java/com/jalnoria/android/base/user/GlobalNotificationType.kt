package com.jalnoria.android.base.user

/** Which messages notify at all, account-wide; [value] is what the server and UserData store. */
enum class GlobalNotificationType(val value: Int) {
    ALL(0),
    MENTION(1),
    OFF(2),
}
