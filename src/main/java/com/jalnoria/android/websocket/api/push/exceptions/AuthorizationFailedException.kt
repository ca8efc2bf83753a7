package com.jalnoria.android.websocket.api.push.exceptions

import java.io.IOException

/** The server rejected the credential: [code] 401 (revoked or unknown) or 403 (device not active). */
class AuthorizationFailedException(val code: Int, message: String) : IOException(message)
