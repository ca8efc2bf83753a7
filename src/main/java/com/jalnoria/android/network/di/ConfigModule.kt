/*
 * Exposes the Chat client's HttpService and the User-Agent string as injectable bindings.
 */
package com.jalnoria.android.network.di

import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.HttpService
import com.jalnoria.android.network.config.UserAgentManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object ConfigModule {

    @Provides
    fun provideHttpService(@ChativeHttpClientModule.Chat chatClient: ChativeHttpClient): HttpService =
        chatClient.httpService

    /**
     * Unqualified and unscoped, so every injection of a plain String receives a freshly built
     * User-Agent.
     */
    @Provides
    fun provideUserAgentString(): String = UserAgentManager.getUserAgent()
}
