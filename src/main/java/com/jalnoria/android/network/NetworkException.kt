package com.jalnoria.android.network

import java.io.IOException

/** A failed call: an HTTP code or a server status in [errorCode], with a readable message. */
open class NetworkException(
    val errorCode: Int = -1,
    override val message: String = "",
) : IOException(message)
