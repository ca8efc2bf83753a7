/*
 * Creates PrivacySettingViewModel objects with the no-argument constructor and then sets their
 * privacySettingRepo field through PrivacySettingViewModel_MembersInjector, resolving the
 * SettingRepo provider on each get.
 */
package com.jalnoria.android.setting.viewmodel;

import com.jalnoria.android.setting.repo.SettingRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingViewModel_Factory implements Factory<PrivacySettingViewModel> {
  private final Provider<SettingRepo> privacySettingRepoProvider;

  private PrivacySettingViewModel_Factory(Provider<SettingRepo> privacySettingRepoProvider) {
    this.privacySettingRepoProvider = privacySettingRepoProvider;
  }

  @Override
  public PrivacySettingViewModel get() {
    // Construction comes before injection, so the repository field is unset during the view
    // model's constructor and any initializers.
    PrivacySettingViewModel instance = newInstance();
    PrivacySettingViewModel_MembersInjector.injectPrivacySettingRepo(instance, privacySettingRepoProvider.get());
    return instance;
  }

  public static PrivacySettingViewModel_Factory create(
      Provider<SettingRepo> privacySettingRepoProvider) {
    return new PrivacySettingViewModel_Factory(privacySettingRepoProvider);
  }

  /**
   * The object returned here has no repository, so callers must inject one themselves.
   */
  public static PrivacySettingViewModel newInstance() {
    return new PrivacySettingViewModel();
  }
}
