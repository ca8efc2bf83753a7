/*
 * Supplies BackupCryptoImpl objects that need no dependencies, building a new one on each get
 * call.
 */
package com.jalnoria.android.migration.crypto;

import dagger.internal.Factory;

public final class BackupCryptoImpl_Factory implements Factory<BackupCryptoImpl> {
  @Override
  public BackupCryptoImpl get() {
    return newInstance();
  }

  public static BackupCryptoImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackupCryptoImpl newInstance() {
    return new BackupCryptoImpl();
  }

  /**
   * This holder class is initialized on first use of INSTANCE, so the one shared factory is
   * created lazily by class loading.
   */
  private static final class InstanceHolder {
    static final BackupCryptoImpl_Factory INSTANCE = new BackupCryptoImpl_Factory();
  }
}
