/*
 * Dagger module exposing the singleton AuthTokenManager wherever an AuthTokenProvider is injected.
 */
package com.jalnoria.android.network.auth

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * 把 [AuthTokenManager] 绑定成 [AuthTokenProvider]。
 */
@Module
abstract class AuthModule {

    @Binds
    @Singleton
    abstract fun bindAuthTokenProvider(impl: AuthTokenManager): AuthTokenProvider
}
