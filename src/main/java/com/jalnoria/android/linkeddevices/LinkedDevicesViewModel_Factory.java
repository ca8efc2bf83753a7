/*
 * Creates LinkedDevicesViewModel instances for Dagger from two providers, one for DeviceRepository
 * and one for LinkedDevicesCountStore. create stores the providers without resolving them. get
 * resolves both on every call and passes them to newInstance in constructor order, repository
 * first.
 */
package com.jalnoria.android.linkeddevices;

import com.jalnoria.android.network.signal.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LinkedDevicesViewModel_Factory implements Factory<LinkedDevicesViewModel> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<LinkedDevicesCountStore> countStoreProvider;

  private LinkedDevicesViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LinkedDevicesCountStore> countStoreProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.countStoreProvider = countStoreProvider;
  }

  @Override
  public LinkedDevicesViewModel get() {
    // The repository is fetched before the count store; if the first provider throws, the second
    // is never asked.
    return newInstance(deviceRepositoryProvider.get(), countStoreProvider.get());
  }

  public static LinkedDevicesViewModel_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<LinkedDevicesCountStore> countStoreProvider) {
    return new LinkedDevicesViewModel_Factory(deviceRepositoryProvider, countStoreProvider);
  }

  public static LinkedDevicesViewModel newInstance(DeviceRepository deviceRepository,
      LinkedDevicesCountStore countStore) {
    return new LinkedDevicesViewModel(deviceRepository, countStore);
  }
}
