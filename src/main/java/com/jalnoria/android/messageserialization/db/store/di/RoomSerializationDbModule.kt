/*
 * Binds the RoomStore and PublicKeyInfoStore interfaces to their database-backed implementations,
 * each provided as a singleton.
 */
package com.jalnoria.android.messageserialization.db.store.di

import com.jalnoria.android.messageserialization.db.store.DBPublicKeyInfoStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import dagger.Module
import dagger.Provides
import jalnoria.android.messageserialization.PublicKeyInfoStore
import jalnoria.android.messageserialization.RoomStore
import javax.inject.Singleton

/**
 * Hilt module that exposes the room/public-key serialization interfaces over
 * [DBRoomStore] / [DBPublicKeyInfoStore].
 */
@Module
class RoomSerializationDbModule {

    /**
     * Returns the injected DBRoomStore unchanged, so code that asks for RoomStore shares one
     * instance.
     */
    @Provides
    @Singleton
    fun bindRoomStore(store: DBRoomStore): RoomStore = store

    /**
     * Returns the injected DBPublicKeyInfoStore unchanged, so code that asks for
     * PublicKeyInfoStore shares one instance.
     */
    @Provides
    @Singleton
    fun bindPublicKeyInfoStore(store: DBPublicKeyInfoStore): PublicKeyInfoStore = store
}
