/*
 * Builds a SettingSyncState from a single Data.Serializer, resolving it from the stored provider
 * on each get() and passing it to the constructor through newInstance().
 */
package com.jalnoria.android.chat.setting.sync;

import com.jalnoria.android.chat.jobmanager.Data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingSyncState_Factory implements Factory<SettingSyncState> {
  private final Provider<Data.Serializer> dataSerializerProvider;

  private SettingSyncState_Factory(Provider<Data.Serializer> dataSerializerProvider) {
    this.dataSerializerProvider = dataSerializerProvider;
  }

  @Override
  public SettingSyncState get() {
    // Returns a new state object on every call; whether the serializer is shared depends on what
    // its provider returns.
    return newInstance(dataSerializerProvider.get());
  }

  public static SettingSyncState_Factory create(
      Provider<Data.Serializer> dataSerializerProvider) {
    return new SettingSyncState_Factory(dataSerializerProvider);
  }

  public static SettingSyncState newInstance(Data.Serializer dataSerializer) {
    return new SettingSyncState(dataSerializer);
  }
}
