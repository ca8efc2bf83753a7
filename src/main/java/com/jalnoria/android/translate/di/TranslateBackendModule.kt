/*
 * Makes Hilt supply UnavailableTranslateBackend wherever a TranslateBackend is injected across the
 * app.
 */
package com.jalnoria.android.translate.di

import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.translate.UnavailableTranslateBackend
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class TranslateBackendModule {
    @Binds
    @Singleton
    abstract fun bindTranslateBackend(backend: UnavailableTranslateBackend): TranslateBackend
}
