/*
 * Supplies LinkDeviceUtils to Dagger through its constructor. get pulls an EncryptionDataManager
 * and a DeviceRepository from their providers and passes both to the constructor in that order. No
 * fields are set after construction, so everything the object needs arrives through those two
 * arguments.
 */
package com.jalnoria.android.chat.invite;

import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.network.signal.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkDeviceUtils_Factory implements Factory<LinkDeviceUtils> {
  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private LinkDeviceUtils_Factory(Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.encryptionDataManagerProvider = encryptionDataManagerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public LinkDeviceUtils get() {
    // Both providers are asked on every call and nothing is cached, so each get returns a new
    // LinkDeviceUtils.
    return newInstance(encryptionDataManagerProvider.get(), deviceRepositoryProvider.get());
  }

  public static LinkDeviceUtils_Factory create(
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new LinkDeviceUtils_Factory(encryptionDataManagerProvider, deviceRepositoryProvider);
  }

  /**
   * Lets a caller build the object without Dagger when both dependencies are already at hand. The
   * argument order follows the constructor: encryption manager first, then the device repository.
   */
  public static LinkDeviceUtils newInstance(EncryptionDataManager encryptionDataManager,
      DeviceRepository deviceRepository) {
    return new LinkDeviceUtils(encryptionDataManager, deviceRepository);
  }
}
