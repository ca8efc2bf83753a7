/*
 * Gives the singleton component a CoroutineScope binding, so every class injecting a scope gets
 * the process-wide scope that code using appScope shares.
 */
package com.jalnoria.android.base.di.module

import com.jalnoria.android.base.utils.appScope
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object BaseHiltProvider {
    /** The process-wide scope, the same one as [appScope]. */
    @Provides
    fun provideApplicationCoroutineScope(): CoroutineScope = appScope
}
