/*
 * Builds NotificationTestViewModel instances for Dagger from seven providers: repository, poster,
 * device, runs, lifetime, clock and saved state. create captures the providers, get asks each for
 * one value in that fixed order and passes them to newInstance, which calls the view model
 * constructor, so each get makes a new view model. The runs dependency is held under the name
 * leasesProvider and passed as leases.
 */
package com.jalnoria.android.setting.notificationtest.mvi;

import androidx.lifecycle.SavedStateHandle;

import com.jalnoria.android.base.notification.NotificationTestClock;
import com.jalnoria.android.base.notification.NotificationTestRepository;
import com.jalnoria.android.base.notification.NotificationTestRuns;
import com.jalnoria.android.setting.notificationtest.NotificationTestDevice;
import com.jalnoria.android.setting.notificationtest.NotificationTestLifetime;
import com.jalnoria.android.setting.notificationtest.NotificationTestPoster;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationTestViewModel_Factory implements Factory<NotificationTestViewModel> {
  private final Provider<NotificationTestRepository> repositoryProvider;

  private final Provider<NotificationTestPoster> posterProvider;

  private final Provider<NotificationTestDevice> deviceProvider;

  /**
   * Supplies NotificationTestRuns; the leases name is kept through create, the constructor and
   * newInstance, so match this dependency by position and type, not by name.
   */
  private final Provider<NotificationTestRuns> leasesProvider;

  private final Provider<NotificationTestLifetime> lifetimeProvider;

  private final Provider<NotificationTestClock> clockProvider;

  private final Provider<SavedStateHandle> savedStateProvider;

  private NotificationTestViewModel_Factory(Provider<NotificationTestRepository> repositoryProvider,
      Provider<NotificationTestPoster> posterProvider,
      Provider<NotificationTestDevice> deviceProvider,
      Provider<NotificationTestRuns> leasesProvider,
      Provider<NotificationTestLifetime> lifetimeProvider,
      Provider<NotificationTestClock> clockProvider, Provider<SavedStateHandle> savedStateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.posterProvider = posterProvider;
    this.deviceProvider = deviceProvider;
    this.leasesProvider = leasesProvider;
    this.lifetimeProvider = lifetimeProvider;
    this.clockProvider = clockProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public NotificationTestViewModel get() {
    // Seven get calls run left to right; if any throws, the later providers are not asked and no
    // view model is built.
    return newInstance(repositoryProvider.get(), posterProvider.get(), deviceProvider.get(), leasesProvider.get(), lifetimeProvider.get(), clockProvider.get(), savedStateProvider.get());
  }

  public static NotificationTestViewModel_Factory create(
      Provider<NotificationTestRepository> repositoryProvider,
      Provider<NotificationTestPoster> posterProvider,
      Provider<NotificationTestDevice> deviceProvider,
      Provider<NotificationTestRuns> leasesProvider,
      Provider<NotificationTestLifetime> lifetimeProvider,
      Provider<NotificationTestClock> clockProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new NotificationTestViewModel_Factory(repositoryProvider, posterProvider, deviceProvider, leasesProvider, lifetimeProvider, clockProvider, savedStateProvider);
  }

  /**
   * Arguments are positional, but the seven parameters all differ in type, so a misordered call
   * fails to compile instead of passing the wrong object.
   */
  public static NotificationTestViewModel newInstance(NotificationTestRepository repository,
      NotificationTestPoster poster, NotificationTestDevice device, NotificationTestRuns leases,
      NotificationTestLifetime lifetime, NotificationTestClock clock, SavedStateHandle savedState) {
    return new NotificationTestViewModel(repository, poster, device, leases, lifetime, clock, savedState);
  }
}
