package com.jalnoria.android.base.session

/** Receives the server's rejections of this device's credentials; [source] names where it came from. */
interface AuthFailureSink {
    fun onAuthRejected(source: String)
}
