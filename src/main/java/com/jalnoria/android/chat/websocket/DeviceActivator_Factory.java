/*
 * Builds DeviceActivator instances that receive their HTTP client as a Lazy rather than as a ready
 * object. get wraps the stored provider with DoubleCheck.lazy and hands it to newInstance.
 */
package com.jalnoria.android.chat.websocket;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceActivator_Factory implements Factory<DeviceActivator> {
  private final Provider<ChativeHttpClient> chatHttpClientProvider;

  private DeviceActivator_Factory(Provider<ChativeHttpClient> chatHttpClientProvider) {
    this.chatHttpClientProvider = chatHttpClientProvider;
  }

  @Override
  public DeviceActivator get() {
    // The client provider is not called here; the Lazy asks it once, on first use, and keeps that
    // client for this activator.
    return newInstance(DoubleCheck.lazy(chatHttpClientProvider));
  }

  public static DeviceActivator_Factory create(
      Provider<ChativeHttpClient> chatHttpClientProvider) {
    return new DeviceActivator_Factory(chatHttpClientProvider);
  }

  public static DeviceActivator newInstance(Lazy<ChativeHttpClient> chatHttpClient) {
    return new DeviceActivator(chatHttpClient);
  }
}
