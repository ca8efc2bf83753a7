/*
 * Produces ContainerWriterImpl objects that wrap a BackupCrypto. create() only stores the
 * provider, and each get() resolves it again and builds a separate writer. newInstance() is the
 * plain constructor call for callers that already have the crypto object.
 */
package com.jalnoria.android.migration.v2.container;

import com.jalnoria.android.migration.crypto.BackupCrypto;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContainerWriterImpl_Factory implements Factory<ContainerWriterImpl> {
  private final Provider<BackupCrypto> cryptoProvider;

  private ContainerWriterImpl_Factory(Provider<BackupCrypto> cryptoProvider) {
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public ContainerWriterImpl get() {
    return newInstance(cryptoProvider.get());
  }

  public static ContainerWriterImpl_Factory create(Provider<BackupCrypto> cryptoProvider) {
    return new ContainerWriterImpl_Factory(cryptoProvider);
  }

  public static ContainerWriterImpl newInstance(BackupCrypto crypto) {
    return new ContainerWriterImpl(crypto);
  }
}
