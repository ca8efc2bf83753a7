package com.jalnoria.android

import com.google.gson.Gson
import com.jalnoria.android.chat.jobmanager.Data
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ChatHiltProvidesModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideJobDataSerializer(): Data.Serializer = Data.JsonSerializer()

    @Provides
    @Singleton
    fun provideReactionCoordinatorScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The largest encrypted content one message envelope may carry (the senders refuse larger). */
    @Provides
    fun provideMessageSenderMaxEnvelopeSize(): Long = 256L * 1024
}
