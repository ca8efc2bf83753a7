/*
 * Defines a pluggable signal connection. A Factory builds one transport per attempt, along with
 * the payload it should send on open. connect starts the transport and reports to a Listener whose
 * callbacks for open, restart, message, closing, closed and failure all pass back the transport
 * that raised them, so events from different attempts can be told apart.
 */
package io.livekit.android.room.transport

import io.livekit.android.ConnectOptions
import okhttp3.Response
import okio.ByteString

internal interface SignalTransport {
    val attemptId: Long

    val sendOnOpen: ByteString

    val isFallbackTransport: Boolean
        get() = false

    fun connect(url: String, token: String, options: ConnectOptions, listener: Listener)

    /**
     * Sends one opaque signal payload.
     */
    fun send(data: ByteString): Boolean

    /**
     * Defaults to doing nothing, so only transports that support restarting need to override it.
     */
    fun restart(networkHandle: Long) = Unit

    fun close(code: Int, reason: String)

    fun cancel()

    interface Factory {
        fun create(options: ConnectOptions, attemptId: Long, sendOnOpen: ByteString): SignalTransport
    }

    interface Listener {
        fun onOpen(transport: SignalTransport)

        /**
         * Called after the transport has been restarted, with the restart result and the
         * resulting address, if any.
         */
        fun onRestarted(transport: SignalTransport, result: Int, address: String?) = Unit

        fun onMessage(transport: SignalTransport, message: ByteString)

        fun onClosing(transport: SignalTransport, code: Int, reason: String)

        fun onClosed(transport: SignalTransport, code: Int, reason: String)

        fun onFailure(transport: SignalTransport, t: Throwable, response: Response?)
    }
}
