/*
 * Adds User-Agent and Accept-Language headers to each OkHttp request, picks an auth style for it,
 * and sets or strips the Authorization header to match. A 401 on a JWT request leads to one token
 * refresh and one retry. If handleRejection is on and no retry succeeds, a NetworkException is
 * thrown instead. The token that went out travels in Sent, so the refresh step can report which
 * token was rejected.
 */
package com.jalnoria.android.network

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.base.utils.LanguageUtils
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.auth.AuthStyleResolver
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.chat.R
import com.jalnoria.android.network.config.UserAgentManager
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * If handleRejection is false, 401 responses pass through untouched. If
 * failFastOnMissingDeclaration is true, an endpoint without an auth declaration throws
 * IllegalStateException instead of falling back.
 */
class HeaderInterceptor(
    private val authProvider: ChativeHttpClient.AuthProvider?,
    private val tokenProvider: Lazy<AuthTokenProvider>? = null,
    private val handleRejection: Boolean = true,
    private val failFastOnMissingDeclaration: Boolean = false,
) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
            .addHeader("User-Agent", UserAgentManager.getUserAgent())
            .addHeader(
                "Accept-Language",
                LanguageUtils.getLanguage(application).language
            )
        val request = requestBuilder.build()

        val style = resolveStyle(request)

        // runBlocking holds the OkHttp call thread while suspending token providers run.
        val sent = runBlocking { applyAuth(request, style) }

        val response = chain.proceed(sent.request)

        if (response.code == HTTP_UNAUTHORIZED && handleRejection) {
            return retryAfterRejection(chain, response, style, sent.token)
                ?: throw NetworkException(HTTP_UNAUTHORIZED, application.getString(R.string.chat_net_error))
        }
        return response
    }

    private fun resolveStyle(request: Request): AuthStyle {
        AuthStyleResolver.styleFor(request)?.let { return it }
        val endpoint = AuthStyleResolver.describe(request)
        L.e { "[Auth] endpoint declares no @Auth, falling back endpoint=$endpoint" }
        // The error is logged before check runs, so it is recorded even when the check throws.
        check(!failFastOnMissingDeclaration) { "endpoint declares no @Auth: $endpoint" }
        return undeclaredStyle(request)
    }

    private fun undeclaredStyle(request: Request): AuthStyle {
        // Any Authorization header already on the request picks the fallback. "Basic abc" gives
        // EXPLICIT and is kept as is, "Bearer x" gives JWT and is replaced, and no header gives
        // BASIC.
        val header = request.headers[HEADER_KEY_AUTHORIZATION] ?: return AuthStyle.BASIC
        return if (header.startsWith("basic", ignoreCase = true)) AuthStyle.EXPLICIT else AuthStyle.JWT
    }

    private suspend fun applyAuth(request: Request, style: AuthStyle): Sent = when (style) {
        // EXPLICIT keeps the caller's header, and its value is recorded as the sent token.
        AuthStyle.EXPLICIT -> Sent(request, request.headers[HEADER_KEY_AUTHORIZATION] ?: "")
        AuthStyle.NONE -> Sent(request.newBuilder().removeHeader(HEADER_KEY_AUTHORIZATION).build(), "")
        AuthStyle.BASIC -> {
            // A missing provider or a null token becomes "", which withAuthorization turns into no
            // header at all.
            val token = authProvider?.provideAuth().orEmpty()
            Sent(request.withAuthorization(token), token)
        }
        AuthStyle.JWT -> {
            val token = tokenProvider?.get()?.current().orEmpty()
            Sent(request.withAuthorization(token), token)
        }
    }

    private fun Request.withAuthorization(value: String): Request {
        // Removing first stops duplicate Authorization headers when the caller already set one.
        val builder = newBuilder().removeHeader(HEADER_KEY_AUTHORIZATION)
        if (value.isNotEmpty()) builder.addHeader(HEADER_KEY_AUTHORIZATION, value)
        return builder.build()
    }

    // Only JWT tokens get refreshed; other styles have nothing to retry with.
    private fun retryAfterRejection(
        chain: Interceptor.Chain,
        rejected: Response,
        style: AuthStyle,
        sentToken: String,
    ): Response? {
        val request = rejected.request
        if (style != AuthStyle.JWT) {
            rejected.close()
            return null
        }
        // A one-shot body cannot be re-sent; skip refresh+retry.
        if (request.body?.isOneShot() == true) {
            L.w { "[Auth] 401 on a one-shot body, not retrying url=${request.url.encodedPath}" }
            rejected.close()
            return null
        }
        val refreshed = runBlocking { tokenProvider?.get()?.refreshRejected(sentToken).orEmpty() }
        rejected.close()
        // An empty refresh, or one that returns the same rejected token, means there is nothing
        // new to send, so the caller throws.
        if (refreshed.isEmpty() || refreshed == sentToken) return null
        L.w { "[Auth] 401 refreshed, retrying once path=${request.url.encodedPath}" }
        val retried = chain.proceed(request.withAuthorization(refreshed))
        // Only one retry is made; a second 401 is closed and reported as a failure.
        if (retried.code == HTTP_UNAUTHORIZED) {
            retried.close()
            return null
        }
        return retried
    }

    private data class Sent(val request: Request, val token: String)

    companion object {
        const val HEADER_KEY_AUTHORIZATION = "Authorization"
        private const val HTTP_UNAUTHORIZED = 401
    }
}
