package com.jalnoria.android.base.di.module

import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object UserInfoModule {
    /** The signed-in account's id, read afresh on each call; empty when signed out. */
    @Provides
    fun provideUserId(userManager: Lazy<StorageBoundUserManager>): String = userManager.get().userData?.account.orEmpty()
}
