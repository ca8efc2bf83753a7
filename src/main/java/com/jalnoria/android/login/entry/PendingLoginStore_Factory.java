/*
 * Builds PendingLoginStore objects for Dagger: the factory keeps a SecureConfigStore provider and,
 * on each get call, takes a store from it and hands it to the constructor through newInstance.
 */
package com.jalnoria.android.login.entry;

import com.jalnoria.android.base.storage.SecureConfigStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PendingLoginStore_Factory implements Factory<PendingLoginStore> {
  private final Provider<SecureConfigStore> secureConfigProvider;

  private PendingLoginStore_Factory(Provider<SecureConfigStore> secureConfigProvider) {
    this.secureConfigProvider = secureConfigProvider;
  }

  @Override
  public PendingLoginStore get() {
    // Nothing is cached here, so each call builds a new PendingLoginStore.
    return newInstance(secureConfigProvider.get());
  }

  public static PendingLoginStore_Factory create(
      Provider<SecureConfigStore> secureConfigProvider) {
    return new PendingLoginStore_Factory(secureConfigProvider);
  }

  public static PendingLoginStore newInstance(SecureConfigStore secureConfig) {
    return new PendingLoginStore(secureConfig);
  }
}
