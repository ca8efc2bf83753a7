/*
 * Creates ContainerReaderImpl objects, each built with whatever BackupCrypto the provider returns
 * at that moment. get() asks the provider afresh and constructs a new reader every time, while
 * newInstance() lets callers pass a crypto object directly.
 */
package com.jalnoria.android.migration.v2.container;

import com.jalnoria.android.migration.crypto.BackupCrypto;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContainerReaderImpl_Factory implements Factory<ContainerReaderImpl> {
  private final Provider<BackupCrypto> cryptoProvider;

  private ContainerReaderImpl_Factory(Provider<BackupCrypto> cryptoProvider) {
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public ContainerReaderImpl get() {
    return newInstance(cryptoProvider.get());
  }

  public static ContainerReaderImpl_Factory create(Provider<BackupCrypto> cryptoProvider) {
    return new ContainerReaderImpl_Factory(cryptoProvider);
  }

  public static ContainerReaderImpl newInstance(BackupCrypto crypto) {
    return new ContainerReaderImpl(crypto);
  }
}
