/*
 * Builds UpdateManager objects from six providers. create only stores the providers, so no
 * dependency is resolved until get runs. get asks each provider for a value in
 * constructor-argument order and passes the results to newInstance, which calls the constructor.
 * Nothing is cached, so every get returns a new UpdateManager.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.base.utils.EnvironmentHelper;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.setting.repo.SettingRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateManager_Factory implements Factory<UpdateManager> {
  private final Provider<SettingRepo> settingRepoProvider;

  private final Provider<EnvironmentHelper> environmentHelperProvider;

  /**
   * Supplies the third constructor argument; the name given here differs from the type name.
   */
  private final Provider<ChativeHttpClient> globalConfigHttpClientProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<UpdateDelivery> deliveryProvider;

  private UpdateManager_Factory(Provider<SettingRepo> settingRepoProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<ChativeHttpClient> globalConfigHttpClientProvider,
      Provider<UrlManager> urlManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<UpdateDelivery> deliveryProvider) {
    this.settingRepoProvider = settingRepoProvider;
    this.environmentHelperProvider = environmentHelperProvider;
    this.globalConfigHttpClientProvider = globalConfigHttpClientProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.deliveryProvider = deliveryProvider;
  }

  @Override
  public UpdateManager get() {
    // The providers are called left to right, so any side effect of one provider's get happens
    // before the next one runs. The argument order must match the UpdateManager constructor
    // parameter by parameter.
    return newInstance(settingRepoProvider.get(), environmentHelperProvider.get(), globalConfigHttpClientProvider.get(), urlManagerProvider.get(), userManagerProvider.get(), deliveryProvider.get());
  }

  public static UpdateManager_Factory create(Provider<SettingRepo> settingRepoProvider,
      Provider<EnvironmentHelper> environmentHelperProvider,
      Provider<ChativeHttpClient> globalConfigHttpClientProvider,
      Provider<UrlManager> urlManagerProvider, Provider<UserManager> userManagerProvider,
      Provider<UpdateDelivery> deliveryProvider) {
    return new UpdateManager_Factory(settingRepoProvider, environmentHelperProvider, globalConfigHttpClientProvider, urlManagerProvider, userManagerProvider, deliveryProvider);
  }

  /**
   * Callers can pass concrete values here and skip the providers entirely; the constructor is then
   * the only code that runs.
   */
  public static UpdateManager newInstance(SettingRepo settingRepo,
      EnvironmentHelper environmentHelper, ChativeHttpClient globalConfigHttpClient,
      UrlManager urlManager, UserManager userManager, UpdateDelivery delivery) {
    return new UpdateManager(settingRepo, environmentHelper, globalConfigHttpClient, urlManager, userManager, delivery);
  }
}
