/*
 * Builds EnvelopToMessageProcessor for Dagger from five dependencies: the new message decryption
 * utility, the message content processor, the message store, the keep-alive health counters and
 * the late delivery tracker. create stores the providers, and each get resolves all five once and
 * passes them to newInstance, so every call constructs a new processor. FailedMessageProcessor and
 * IncomingConversationMessageProcessor both take this processor as a constructor dependency, so
 * their factories each hold a provider for it.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.base.monitor.KeepAliveHealthCounters;
import com.jalnoria.android.base.monitor.LateDeliveryTracker;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnvelopToMessageProcessor_Factory implements Factory<EnvelopToMessageProcessor> {
  /**
   * Decryption utility and content processor come from this package; the remaining providers
   * supply store and monitoring types.
   */
  private final Provider<NewMessageDecryptionUtil> newMessageDecryptionUtilProvider;

  private final Provider<MessageContentProcessor> messageContentProcessorProvider;

  private final Provider<DBMessageStore> dbMessageStoreProvider;

  /**
   * Supplies the keep-alive health counters; this and the late delivery tracker provider come from
   * the base monitor package.
   */
  private final Provider<KeepAliveHealthCounters> healthCountersProvider;

  private final Provider<LateDeliveryTracker> lateDeliveryTrackerProvider;

  private EnvelopToMessageProcessor_Factory(
      Provider<NewMessageDecryptionUtil> newMessageDecryptionUtilProvider,
      Provider<MessageContentProcessor> messageContentProcessorProvider,
      Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider,
      Provider<LateDeliveryTracker> lateDeliveryTrackerProvider) {
    this.newMessageDecryptionUtilProvider = newMessageDecryptionUtilProvider;
    this.messageContentProcessorProvider = messageContentProcessorProvider;
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.healthCountersProvider = healthCountersProvider;
    this.lateDeliveryTrackerProvider = lateDeliveryTrackerProvider;
  }

  @Override
  public EnvelopToMessageProcessor get() {
    // Providers are called left to right in constructor order; if one throws, earlier providers
    // have already run and no processor is built.
    return newInstance(newMessageDecryptionUtilProvider.get(), messageContentProcessorProvider.get(), dbMessageStoreProvider.get(), healthCountersProvider.get(), lateDeliveryTrackerProvider.get());
  }

  /**
   * Argument order must match the private constructor; the providers are stored without null
   * checks, so a missing one fails only in get.
   */
  public static EnvelopToMessageProcessor_Factory create(
      Provider<NewMessageDecryptionUtil> newMessageDecryptionUtilProvider,
      Provider<MessageContentProcessor> messageContentProcessorProvider,
      Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider,
      Provider<LateDeliveryTracker> lateDeliveryTrackerProvider) {
    return new EnvelopToMessageProcessor_Factory(newMessageDecryptionUtilProvider, messageContentProcessorProvider, dbMessageStoreProvider, healthCountersProvider, lateDeliveryTrackerProvider);
  }

  /**
   * Constructs the processor straight from resolved dependencies; get uses the same path.
   */
  public static EnvelopToMessageProcessor newInstance(
      NewMessageDecryptionUtil newMessageDecryptionUtil,
      MessageContentProcessor messageContentProcessor, DBMessageStore dbMessageStore,
      KeepAliveHealthCounters healthCounters, LateDeliveryTracker lateDeliveryTracker) {
    return new EnvelopToMessageProcessor(newMessageDecryptionUtil, messageContentProcessor, dbMessageStore, healthCounters, lateDeliveryTracker);
  }
}
