package org.jalnoria.app.database.hydration

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import org.jalnoria.app.database.models.MessageModel

/** Loads the child rows of a page of messages, so the chat can build its rows from them. */
class MessageHydrator @Inject constructor(private val loader: WcdbMessageChildRowLoader) {
    fun hydrate(models: List<MessageModel>): MessageHydration =
        MessageHydration(models.associate { it.id to loader.load(it) })
}

/** Hilt module of the hydration classes (they are built by their constructors). */
@Module
@InstallIn(SingletonComponent::class)
object HydrationModule
