/*
 * Provides the unqualified OkHttpClient that DomainSpeedTester asks for. It starts from the base
 * builder, sets 5-second connect and read timeouts and turns off retry on connection failure.
 * ProxyConfigProvider.build then attaches the proxy selector and registers the client. The
 * provider is unscoped, so each injection builds and registers a new client.
 */
package com.jalnoria.android.network.speedtest

import android.content.Context
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object SpeedTestModule {

    /** Short timeouts: a host slower than this is not worth choosing. No credentials, no retries. */
    @Provides
    fun provideSpeedTestClient(@ApplicationContext context: Context, proxyConfigProvider: ProxyConfigProvider): OkHttpClient =
        proxyConfigProvider.build(
            ChativeHttpClientModule.baseBuilder(context, proxyConfigProvider)
                .connectTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
        )

    /**
     * Given in seconds and applied to connect and read separately.
     */
    private const val TIMEOUT_S = 5L
}
