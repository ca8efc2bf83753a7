package com.jalnoria.android.base.log

/** The database cipher key can't be recovered (its Keystore alias is gone or invalidated). */
class WCDBKeyUnavailableException(message: String, cause: Throwable? = null) : Exception(message, cause)
