/*
 * Turns an OkHttp call into a suspending call: the call is enqueued, and the coroutine resumes
 * with its response or throws its IOException.
 */
package com.jalnoria.android.p2p.android.client

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Runs the call without blocking; cancelling the coroutine cancels the call. */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        // If the coroutine is already cancelled when the response arrives, the onCancellation
        // handler closes the response so its body is released.
        override fun onResponse(call: Call, response: Response) = cont.resume(response) { _ -> response.close() }
        override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
    })
}
