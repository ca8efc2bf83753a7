/*
 * Builds LocalPreferenceViewModel from a UserManager provider. get resolves the provider at call
 * time and passes the value to newInstance, which calls the constructor, so every call returns a
 * new ViewModel.
 */
package com.jalnoria.android.setting.mvi;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalPreferenceViewModel_Factory implements Factory<LocalPreferenceViewModel> {
  private final Provider<UserManager> userManagerProvider;

  private LocalPreferenceViewModel_Factory(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public LocalPreferenceViewModel get() {
    return newInstance(userManagerProvider.get());
  }

  public static LocalPreferenceViewModel_Factory create(
      Provider<UserManager> userManagerProvider) {
    return new LocalPreferenceViewModel_Factory(userManagerProvider);
  }

  public static LocalPreferenceViewModel newInstance(UserManager userManager) {
    return new LocalPreferenceViewModel(userManager);
  }
}
