/*
 * Fills an AboutFragment's update-manager and URL-manager fields from two providers: create wraps
 * the providers, and injectMembers asks each for a value and writes it through the matching static
 * setter.
 */
package com.jalnoria.android.setting;

import com.jalnoria.android.network.UrlManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<UpdateManager> updateManagerProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private AboutFragment_MembersInjector(Provider<UpdateManager> updateManagerProvider,
      Provider<UrlManager> urlManagerProvider) {
    this.updateManagerProvider = updateManagerProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // Each call fetches values from the providers again, in this order; whether they are new
    // objects depends on how the providers are scoped.
    injectUpdateManager(instance, updateManagerProvider.get());
    injectUrlManager(instance, urlManagerProvider.get());
  }

  public static MembersInjector<AboutFragment> create(
      Provider<UpdateManager> updateManagerProvider, Provider<UrlManager> urlManagerProvider) {
    return new AboutFragment_MembersInjector(updateManagerProvider, urlManagerProvider);
  }

  // Static so other code holding an instance can set this one field without building an injector.
  public static void injectUpdateManager(AboutFragment instance, UpdateManager updateManager) {
    instance.updateManager = updateManager;
  }

  public static void injectUrlManager(AboutFragment instance, UrlManager urlManager) {
    instance.urlManager = urlManager;
  }
}
