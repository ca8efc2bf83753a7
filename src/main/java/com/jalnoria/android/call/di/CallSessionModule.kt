/*
 * Supplies the call session's dependencies for the whole app: its coroutine dispatchers and the
 * factory behind the components-factory interface.
 */
package com.jalnoria.android.call.di

import com.jalnoria.android.call.session.CallSessionComponentsFactory
import com.jalnoria.android.call.session.CallSessionDispatchers
import com.jalnoria.android.call.session.DefaultCallSessionComponentsFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
internal object CallSessionModule {
    /**
     * No scope annotation, so each injection gets a new holder of the main and IO dispatchers.
     */
    @Provides
    fun provideDispatchers(): CallSessionDispatchers = CallSessionDispatchers(Dispatchers.Main, Dispatchers.IO)

    /**
     * Binds the interface to the injected default implementation, so Hilt constructs that class.
     */
    @Provides
    fun provideComponentsFactory(impl: DefaultCallSessionComponentsFactory): CallSessionComponentsFactory = impl
}
