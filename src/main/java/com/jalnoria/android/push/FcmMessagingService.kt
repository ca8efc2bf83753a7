package com.jalnoria.android.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking

/** Firebase's messaging service: hands data messages to [FcmNormalMessageHandler] and new tokens to [PushUtil]. */
class FcmMessagingService : FirebaseMessagingService() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ServiceEntryPoint {
        fun fcmNormalMessageHandler(): FcmNormalMessageHandler
    }

    /** Runs on Firebase's worker thread, which waits for the message to be handled. */
    override fun onMessageReceived(message: RemoteMessage) {
        val handler = EntryPointAccessors.fromApplication(applicationContext, ServiceEntryPoint::class.java).fcmNormalMessageHandler()
        runBlocking { handler.handle(message.data) }
    }

    override fun onNewToken(token: String) {
        runBlocking { PushUtil(applicationContext).onNewToken(token) }
    }
}
