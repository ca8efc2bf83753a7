/*
 * Builds InactiveDeviceDialogPresenter objects whose DeviceActivator is deferred. create stores a
 * provider, and each get wraps it in a fresh caching Lazy, so no activator is made until the
 * presenter first asks for one.
 */
package com.jalnoria.android.app;

import com.jalnoria.android.chat.websocket.DeviceActivator;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InactiveDeviceDialogPresenter_Factory implements Factory<InactiveDeviceDialogPresenter> {
  private final Provider<DeviceActivator> deviceActivatorProvider;

  private InactiveDeviceDialogPresenter_Factory(Provider<DeviceActivator> deviceActivatorProvider) {
    this.deviceActivatorProvider = deviceActivatorProvider;
  }

  @Override
  public InactiveDeviceDialogPresenter get() {
    // A new DoubleCheck on each call means each presenter caches its own activator; whether two
    // presenters end up sharing one depends on the provider's own scoping.
    return newInstance(DoubleCheck.lazy(deviceActivatorProvider));
  }

  public static InactiveDeviceDialogPresenter_Factory create(
      Provider<DeviceActivator> deviceActivatorProvider) {
    return new InactiveDeviceDialogPresenter_Factory(deviceActivatorProvider);
  }

  // Accepts any Lazy directly and skips the stored provider.
  public static InactiveDeviceDialogPresenter newInstance(Lazy<DeviceActivator> deviceActivator) {
    return new InactiveDeviceDialogPresenter(deviceActivator);
  }
}
