/*
 * Sets the privacySettingRepo field of a PrivacySettingViewModel after construction. injectMembers
 * resolves the stored SettingRepo provider and then delegates to the static
 * injectPrivacySettingRepo, which PrivacySettingViewModel_Factory also calls directly after
 * building an instance.
 */
package com.jalnoria.android.setting.viewmodel;

import com.jalnoria.android.setting.repo.SettingRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrivacySettingViewModel_MembersInjector implements MembersInjector<PrivacySettingViewModel> {
  private final Provider<SettingRepo> privacySettingRepoProvider;

  private PrivacySettingViewModel_MembersInjector(
      Provider<SettingRepo> privacySettingRepoProvider) {
    this.privacySettingRepoProvider = privacySettingRepoProvider;
  }

  @Override
  public void injectMembers(PrivacySettingViewModel instance) {
    // The repository is looked up at injection time, not when the injector is created, so each
    // injection can receive whatever the provider currently returns.
    injectPrivacySettingRepo(instance, privacySettingRepoProvider.get());
  }

  public static MembersInjector<PrivacySettingViewModel> create(
      Provider<SettingRepo> privacySettingRepoProvider) {
    return new PrivacySettingViewModel_MembersInjector(privacySettingRepoProvider);
  }

  public static void injectPrivacySettingRepo(PrivacySettingViewModel instance,
      SettingRepo privacySettingRepo) {
    // A plain field write with no null check, so it needs a field that is visible within the
    // package and overwrites any earlier value.
    instance.privacySettingRepo = privacySettingRepo;
  }
}
