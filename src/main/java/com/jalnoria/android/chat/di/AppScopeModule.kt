package com.jalnoria.android.chat.di

import com.jalnoria.android.base.utils.appScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/** The process-wide scope for the chat singletons (session guard, focus sync): the app's [appScope]. */
@Module
@InstallIn(SingletonComponent::class)
object AppScopeModule {
    @Provides
    @Singleton
    fun provideAppScope(): CoroutineScope = appScope
}
