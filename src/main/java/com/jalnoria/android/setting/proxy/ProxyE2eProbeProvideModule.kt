/*
 * Provides the ChativeHttpClient that ProxyE2eProbeImpl receives: a client built from
 * ChativeHttpClientModule.baseBuilder with the app context and proxy config, paired with a lambda
 * that gives the server URL.
 */
package com.jalnoria.android.setting.proxy

import android.content.Context
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** The probe's own client: official CA and timeouts as every channel, no credentials sent. */
@Module
@InstallIn(SingletonComponent::class)
object ProxyE2eProbeProvideModule {
    @Provides
    fun provideProbeClient(@ApplicationContext ctx: Context, proxyConfig: ProxyConfigProvider): ChativeHttpClient =
        ChativeHttpClient(ChativeHttpClientModule.baseBuilder(ctx, proxyConfig).build()) {
            // Looked up from the environment helper each time the client calls the lambda, not
            // fixed when the client is built.
            UrlManager.serverUrlSetting(globalServices.environmentHelper.currentEnvironment)
        }
}
