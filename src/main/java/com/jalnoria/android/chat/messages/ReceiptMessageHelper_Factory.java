/*
 * Creates a ReceiptMessageHelper around one DBMessageStore taken from the held provider on each
 * get. create wraps the provider, and newInstance builds from a store already in hand.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.messageserialization.db.store.DBMessageStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReceiptMessageHelper_Factory implements Factory<ReceiptMessageHelper> {
  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private ReceiptMessageHelper_Factory(Provider<DBMessageStore> dbMessageStoreProvider) {
    this.dbMessageStoreProvider = dbMessageStoreProvider;
  }

  @Override
  public ReceiptMessageHelper get() {
    // The store is fetched eagerly, not through a Lazy, so it exists before the helper's
    // constructor runs.
    return newInstance(dbMessageStoreProvider.get());
  }

  public static ReceiptMessageHelper_Factory create(
      Provider<DBMessageStore> dbMessageStoreProvider) {
    return new ReceiptMessageHelper_Factory(dbMessageStoreProvider);
  }

  public static ReceiptMessageHelper newInstance(DBMessageStore dbMessageStore) {
    return new ReceiptMessageHelper(dbMessageStore);
  }
}
