/*
 * Signals, as a coroutine cancellation, that the profile account session changed mid-operation.
 */
package com.jalnoria.android.login.repo

import java.util.concurrent.CancellationException

class ProfileSessionExpiredException :
    CancellationException("Profile account session changed")
