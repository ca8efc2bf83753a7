package com.jalnoria.android.di

import com.jalnoria.android.base.utils.EnvironmentHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Provides the build environment and distribution channel of this install. The component's builder
 * makes one with the no-argument constructor when none is handed in.
 */
@Module
@InstallIn(SingletonComponent::class)
class EnvironmentHelperModule {
    @Provides
    fun provideHelper(): EnvironmentHelper = EnvironmentHelper()
}
