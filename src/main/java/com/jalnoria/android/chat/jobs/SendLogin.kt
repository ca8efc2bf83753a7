package com.jalnoria.android.chat.jobs

/** How a job's creator login relates to the login that is current now. */
enum class SendLogin {
    /** Created under the current login. */
    CURRENT,

    /** No login is current. */
    NONE,

    /** Created under a different login, or without one. */
    OTHER
}
