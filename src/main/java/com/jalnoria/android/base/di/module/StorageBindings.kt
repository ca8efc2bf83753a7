/*
 * Lets callers inject either user-manager interface while Dagger constructs
 * StorageBoundUserManagerImpl for both; the impl's own constructor and scope decide how many
 * instances exist.
 */
package com.jalnoria.android.base.di.module

import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import com.jalnoria.android.base.user.UserManager
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** One user manager instance under both of its types. */
@Module
@InstallIn(SingletonComponent::class)
abstract class StorageBindings {
    @Binds
    abstract fun bindUserManager(impl: StorageBoundUserManagerImpl): UserManager

    /**
     * UserInfoModule's provideUserId requests this narrower type, so it needs its own binding.
     */
    @Binds
    abstract fun bindStorageBoundUserManager(impl: StorageBoundUserManagerImpl): StorageBoundUserManager
}
