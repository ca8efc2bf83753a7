/*
 * Assembles NotificationTestRepository objects from three providers: a readiness provider, a test
 * store and a test clock. These are types that other factories in this package construct. The
 * providers are only stored at construction. get() resolves all three in constructor order and
 * passes them to newInstance.
 */
package com.jalnoria.android.base.notification;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestRepository_Factory implements Factory<NotificationTestRepository> {
  private final Provider<NotificationReadinessProvider> readinessProvider;

  private final Provider<NotificationTestStore> storeProvider;

  private final Provider<NotificationTestClock> clockProvider;

  private NotificationTestRepository_Factory(
      Provider<NotificationReadinessProvider> readinessProvider,
      Provider<NotificationTestStore> storeProvider, Provider<NotificationTestClock> clockProvider) {
    this.readinessProvider = readinessProvider;
    this.storeProvider = storeProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public NotificationTestRepository get() {
    // Each call builds a new repository. Whether its store and clock are shared with other users
    // depends on the providers, and the clock's own factory creates a new clock per request.
    return newInstance(readinessProvider.get(), storeProvider.get(), clockProvider.get());
  }

  public static NotificationTestRepository_Factory create(
      Provider<NotificationReadinessProvider> readinessProvider,
      Provider<NotificationTestStore> storeProvider,
      Provider<NotificationTestClock> clockProvider) {
    return new NotificationTestRepository_Factory(readinessProvider, storeProvider, clockProvider);
  }

  public static NotificationTestRepository newInstance(NotificationReadinessProvider readinessProvider,
      NotificationTestStore store, NotificationTestClock clock) {
    return new NotificationTestRepository(readinessProvider, store, clock);
  }
}
