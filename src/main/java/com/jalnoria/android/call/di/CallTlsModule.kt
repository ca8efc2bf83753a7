/*
 * Gives the app one CallTlsProvider, built on the application context.
 */
package com.jalnoria.android.call.di

import android.content.Context
import com.jalnoria.android.call.core.CallTlsProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CallTlsModule {
    /**
     * The singleton scope means all injections share one provider.
     */
    @Provides
    @Singleton
    fun provideCallTlsProvider(@ApplicationContext context: Context): CallTlsProvider = CallTlsProvider(context)
}
