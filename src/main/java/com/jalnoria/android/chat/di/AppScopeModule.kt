package com.jalnoria.android.chat.di

import com.jalnoria.android.base.utils.appScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/** The application's coroutine scope (`base.utils.appScope`), for the singletons that take it injected. */
@Module
@InstallIn(SingletonComponent::class)
object AppScopeModule {
    @Provides
    @Singleton
    fun provideAppScope(): CoroutineScope = appScope
}
