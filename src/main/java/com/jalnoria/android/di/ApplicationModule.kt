/*
 * Registers app-wide singletons in Hilt: AppExiter and LogoutManager resolve to their Impl
 * classes, and AppVisibility is built from the application context.
 */
package com.jalnoria.android.di

import android.content.Context
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.setting.AppExiter
import com.jalnoria.android.setting.AppExiterImpl
import com.jalnoria.android.setting.AppVisibility
import com.jalnoria.android.setting.LogoutManagerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface ApplicationModule {
    @Binds
    @Singleton
    fun bindAppExiter(impl: AppExiterImpl): AppExiter

    @Binds
    @Singleton
    fun bindLogoutManager(impl: LogoutManagerImpl): LogoutManager

    /**
     * The Binds methods are abstract, so the concrete Provides method lives in the companion
     * object instead.
     */
    companion object {
        /**
         * Reports visible only when the context is a TempTalkApplication that has a resumed
         * activity; any other context gives false, because the null from the as? cast is not equal
         * to true.
         */
        @Provides
        @Singleton
        fun provideAppVisibility(@ApplicationContext context: Context): AppVisibility = AppVisibility {
            (context as? TempTalkApplication)?.hasResumedActivity() == true
        }
    }
}
