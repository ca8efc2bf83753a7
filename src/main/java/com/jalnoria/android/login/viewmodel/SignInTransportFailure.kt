package com.jalnoria.android.login.viewmodel

import com.jalnoria.android.network.NetworkException

/**
 * Sign-in failure that was not reported by the server (e.g. a transport error).
 */
class SignInTransportFailure(message: String) : NetworkException(message = message)
