/*
 * Builds LinkedDevicesCountStore objects for Dagger from a DeviceRepository provider. create only
 * wraps the provider, so no repository is fetched and no store is built until get is called. get
 * fetches a repository and passes it to newInstance, which runs the constructor.
 */
package com.jalnoria.android.linkeddevices;

import com.jalnoria.android.network.signal.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkedDevicesCountStore_Factory implements Factory<LinkedDevicesCountStore> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private LinkedDevicesCountStore_Factory(Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public LinkedDevicesCountStore get() {
    // Each call constructs a new store; the provider decides whether the repository is shared.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static LinkedDevicesCountStore_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new LinkedDevicesCountStore_Factory(deviceRepositoryProvider);
  }

  public static LinkedDevicesCountStore newInstance(DeviceRepository deviceRepository) {
    return new LinkedDevicesCountStore(deviceRepository);
  }
}
