/*
 * Builds the app's ChativeHttpClient instances, each a separate OkHttpClient told apart by a
 * qualifier. Every one starts from baseBuilder, which sets the official-CA socket factory, the
 * proxy and the timeouts. client then adds a HeaderInterceptor when one is given and pairs the
 * built OkHttpClient with a base-URL function. Chat, Default, SignalApi, FileShare and Call share
 * the same interceptor setup and differ only in the URL they ask UrlManager for. AuthToken gets an
 * interceptor without an auth provider, and NoHeader gets no interceptor at all.
 */
package com.jalnoria.android.network.di

import android.content.Context
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.HeaderInterceptor
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.auth.AuthTokenManager
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.network.ca.OfficialSSLSocketFactoryCreator
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The app's HTTP channels. Each trusts only the official CA, follows the proxy setting, and sends
 * the standard headers; the authenticated ones also sign requests as their endpoints declare.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChativeHttpClientModule {

    /**
     * Qualifiers separate the bindings that share the ChativeHttpClient type, so each injection
     * site picks one client.
     */
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class Chat
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class Default
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class Call
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class FileShare
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class AuthToken
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class NoHeader
    @Qualifier @Retention(AnnotationRetention.BINARY) annotation class SignalApi

    /**
     * Unscoped, and the lambda looks up the current user each time it is invoked, so it yields
     * null while no user data exists.
     */
    @Provides
    fun provideAuthProvider(): ChativeHttpClient.AuthProvider =
        ChativeHttpClient.AuthProvider { globalServices.userManager.getUserData()?.baseAuth }

    /**
     * The base URL is passed as a function, so ChativeHttpClient asks UrlManager for it instead of
     * the URL being fixed when the client is built.
     */
    @Provides @Singleton @Chat
    fun provideChatClient(
        @ApplicationContext context: Context, urlManager: UrlManager, authProvider: ChativeHttpClient.AuthProvider,
        tokenManager: Lazy<AuthTokenManager>, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, HeaderInterceptor(authProvider, tokens(tokenManager))) { urlManager.getChatServerUrl() }

    /**
     * Same setup as Chat, but a separate singleton with its own OkHttpClient.
     */
    @Provides @Singleton @Default
    fun provideDefaultClient(
        @ApplicationContext context: Context, urlManager: UrlManager, authProvider: ChativeHttpClient.AuthProvider,
        tokenManager: Lazy<AuthTokenManager>, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, HeaderInterceptor(authProvider, tokens(tokenManager))) { urlManager.getChatServerUrl() }

    /**
     * Identical to Chat apart from its qualifier; injecting SignalApi still yields a distinct
     * client instance.
     */
    @Provides @Singleton @SignalApi
    fun provideSignalApiClient(
        @ApplicationContext context: Context, urlManager: UrlManager, authProvider: ChativeHttpClient.AuthProvider,
        tokenManager: Lazy<AuthTokenManager>, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, HeaderInterceptor(authProvider, tokens(tokenManager))) { urlManager.getChatServerUrl() }

    /**
     * Points at the file server; otherwise configured like Chat.
     */
    @Provides @Singleton @FileShare
    fun provideFileShareClient(
        @ApplicationContext context: Context, urlManager: UrlManager, authProvider: ChativeHttpClient.AuthProvider,
        tokenManager: Lazy<AuthTokenManager>, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, HeaderInterceptor(authProvider, tokens(tokenManager))) { urlManager.getFileServerUrl() }

    /**
     * Points at the call server; otherwise configured like Chat.
     */
    @Provides @Singleton @Call
    fun provideMeetingNewClient(
        @ApplicationContext context: Context, urlManager: UrlManager, authProvider: ChativeHttpClient.AuthProvider,
        tokenManager: Lazy<AuthTokenManager>, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, HeaderInterceptor(authProvider, tokens(tokenManager))) { urlManager.getCallServerUrl() }

    /** Only asks for tokens, so it must not itself try to refresh one on a 401. */
    @Provides @Singleton @AuthToken
    fun provideAuthTokenClient(
        @ApplicationContext context: Context, urlManager: UrlManager, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, HeaderInterceptor(null, handleRejection = false)) { urlManager.getChatServerUrl() }

    /** Fetches the global config before any account exists: no credentials, bootstrap server. */
    @Provides @Singleton @NoHeader
    fun provideNoHeaderClient(
        @ApplicationContext context: Context, urlManager: UrlManager, proxyConfigProvider: ProxyConfigProvider,
    ): ChativeHttpClient = client(context, proxyConfigProvider, null) { urlManager.getBootstrapUrl() }

    /**
     * Adapts the Lazy token manager to the provider type that HeaderInterceptor takes, without
     * calling get(). AuthTokenManager is therefore not created until the interceptor first asks
     * for it.
     */
    private fun tokens(tokenManager: Lazy<AuthTokenManager>) = Lazy<AuthTokenProvider> { tokenManager.get() }

    /** The base OkHttp setup every channel shares: official CA, proxy, timeouts. */
    fun baseBuilder(context: Context, proxyConfigProvider: ProxyConfigProvider): OkHttpClient.Builder {
        // A new socket factory and trust manager are created for every client built.
        val ssl = OfficialSSLSocketFactoryCreator(context)
        // Connect timeout is 15 seconds, and read and write timeouts are 30 seconds each. The
        // proxy provider may change the builder before it is returned.
        return proxyConfigProvider.apply(
            OkHttpClient.Builder()
                .sslSocketFactory(ssl.socketFactory, ssl.trustManager)
                .connectTimeout(CONNECT_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT_S, TimeUnit.SECONDS)
        )
    }

    private fun client(
        context: Context, proxyConfigProvider: ProxyConfigProvider, headers: HeaderInterceptor?, baseUrl: () -> String,
    ): ChativeHttpClient {
        val builder = baseBuilder(context, proxyConfigProvider)
        // Skipped for NoHeader, so its requests pass through no HeaderInterceptor.
        headers?.let { builder.addInterceptor(it) }
        // The proxy provider turns the builder into the final OkHttpClient, rather than
        // builder.build() being called here.
        return ChativeHttpClient(proxyConfigProvider.build(builder), baseUrl)
    }

    private const val CONNECT_TIMEOUT_S = 15L
    private const val READ_TIMEOUT_S = 30L
}
