package com.jalnoria.android.setting.di

import com.jalnoria.android.setting.AppStore
import com.jalnoria.android.setting.StoreUpdateDelivery
import com.jalnoria.android.setting.UpdateDelivery
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** This build is published through F-Droid, so updates are handed to its store listing. */
@Module
@InstallIn(SingletonComponent::class)
object UpdateDeliveryModule {
    @Provides
    fun provideUpdateDelivery(): UpdateDelivery = StoreUpdateDelivery(AppStore.FDroid)
}
