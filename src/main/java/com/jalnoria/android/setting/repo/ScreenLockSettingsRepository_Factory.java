/*
 * Creates ScreenLockSettingsRepository objects from a single UserManager provider, which is
 * resolved on every get and passed to newInstance. Callers can also use create to get the factory,
 * or call newInstance directly when they already hold a user manager.
 */
package com.jalnoria.android.setting.repo;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScreenLockSettingsRepository_Factory implements Factory<ScreenLockSettingsRepository> {
  private final Provider<UserManager> usersProvider;

  private ScreenLockSettingsRepository_Factory(Provider<UserManager> usersProvider) {
    this.usersProvider = usersProvider;
  }

  @Override
  public ScreenLockSettingsRepository get() {
    // Every call yields a new repository, while the user manager it receives depends on how that
    // provider is scoped.
    return newInstance(usersProvider.get());
  }

  public static ScreenLockSettingsRepository_Factory create(Provider<UserManager> usersProvider) {
    return new ScreenLockSettingsRepository_Factory(usersProvider);
  }

  public static ScreenLockSettingsRepository newInstance(UserManager users) {
    return new ScreenLockSettingsRepository(users);
  }
}
