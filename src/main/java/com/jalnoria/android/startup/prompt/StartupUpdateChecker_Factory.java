/*
 * Builds StartupUpdateChecker instances for Dagger from three providers: the settings repository,
 * the environment helper and the user manager. create stores them. Each get call reads all three
 * in that order and passes the values through newInstance to the checker constructor, so every
 * call yields a new checker.
 */
package com.jalnoria.android.startup.prompt;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.setting.repo.SettingRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link StartupUpdateChecker} 工厂类
 */
public final class StartupUpdateChecker_Factory implements Factory<StartupUpdateChecker> {
  private final Provider<SettingRepo> settingRepoProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Private, and the providers are kept as given, so a null one surfaces as a NullPointerException
   * on the first get.
   */
  private StartupUpdateChecker_Factory(Provider<SettingRepo> settingRepoProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<UserManager> userManagerProvider) {
    this.settingRepoProvider = settingRepoProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public StartupUpdateChecker get() {
    return newInstance(settingRepoProvider.get(), environmentHelperProvider.get(), userManagerProvider.get());
  }

  public static StartupUpdateChecker_Factory create(Provider<SettingRepo> settingRepoProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<UserManager> userManagerProvider) {
    return new StartupUpdateChecker_Factory(settingRepoProvider, environmentHelperProvider, userManagerProvider);
  }

  /**
   * Static path that takes ready dependencies, and get delegates here after resolving its
   * providers.
   */
  public static StartupUpdateChecker newInstance(SettingRepo settingRepo,
      EnvironmentHelper environmentHelper, UserManager userManager) {
    return new StartupUpdateChecker(settingRepo, environmentHelper, userManager);
  }
}
