/*
 * Makes Hilt supply WcdbGlobalSearchSource wherever a GlobalSearchSource is injected, app-wide.
 */
package com.jalnoria.android.search

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class GlobalSearchModule {
    @Binds
    abstract fun bindGlobalSearchSource(source: WcdbGlobalSearchSource): GlobalSearchSource
}
