/*
 * Supplies the CoroutineScope that the storage DataStore factories take, by asking the singleton
 * in StorageModule for it. The factory itself is one stateless shared instance. get reruns the
 * module method each time and rejects a null result.
 */
package com.jalnoria.android.base.storage.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class StorageModule_ProvideStorageScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideStorageScope();
  }

  public static StorageModule_ProvideStorageScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideStorageScope() {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideStorageScope());
  }

  private static final class InstanceHolder {
    static final StorageModule_ProvideStorageScopeFactory INSTANCE = new StorageModule_ProvideStorageScopeFactory();
  }
}
