/*
 * Binds the MessageStore interface to the injected DBMessageStore, so every consumer of
 * MessageStore gets that same single instance.
 */
package com.jalnoria.android.messageserialization.db.store.di

import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import dagger.Module
import dagger.Provides
import jalnoria.android.messageserialization.MessageStore
import javax.inject.Singleton

/**
 * Hilt module that exposes the message-serialization interfaces over [DBMessageStore].
 */
@Module
class MessageSerializationDbModule {

    @Provides
    @Singleton
    fun bindMessageStore(store: DBMessageStore): MessageStore = store
}
