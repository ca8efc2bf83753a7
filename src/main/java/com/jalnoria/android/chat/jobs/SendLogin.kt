package com.jalnoria.android.chat.jobs

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.jobmanager.Job

/** How a job's creator login relates to the login that is current now. */
enum class SendLogin {
    /** Created under the current login. */
    CURRENT,

    /** No login is current. */
    NONE,

    /** Created under a different login, or without one. */
    OTHER
}

/**
 * A null creatorLogin never equals the live login, so untagged jobs return OTHER.
 */
fun Job.sendLogin(): SendLogin {
    val live = currentLogin() ?: return SendLogin.NONE
    return if (creatorLogin == live) SendLogin.CURRENT else SendLogin.OTHER
}

fun Job.logSendSessionMismatch() {
    L.w { "[MigrationPause] event=send_session_mismatch key=$factoryKey jobId=$id tagged=${creatorLogin != null}" }
}
