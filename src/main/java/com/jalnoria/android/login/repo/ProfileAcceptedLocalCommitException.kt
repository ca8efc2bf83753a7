package com.jalnoria.android.login.repo

/**
 * The server accepted the profile change but writing it into the local contact table failed; the
 * change is kept and the local commit is finished on the next save.
 */
class ProfileAcceptedLocalCommitException(cause: Throwable) : Exception(cause.message, cause)
