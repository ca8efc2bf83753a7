/*
 * Builds DomainSpeedTestCoordinator instances for Dagger from five stored providers. Each get()
 * call resolves the speed tester, user manager and context at once. The global configs manager and
 * proxy config provider are passed as Lazy wrappers instead, so those two are resolved only when
 * the coordinator first asks for them. newInstance holds the plain constructor call for callers
 * that already have the dependencies.
 */
package com.jalnoria.android.network.speedtest;

import android.content.Context;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DomainSpeedTestCoordinator_Factory implements Factory<DomainSpeedTestCoordinator> {
  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<DomainSpeedTester> speedTesterProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private final Provider<Context> contextProvider;

  private DomainSpeedTestCoordinator_Factory(
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<DomainSpeedTester> speedTesterProvider, Provider<UserManager> userManagerProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider, Provider<Context> contextProvider) {
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.speedTesterProvider = speedTesterProvider;
    this.userManagerProvider = userManagerProvider;
    this.proxyConfigProvider = proxyConfigProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DomainSpeedTestCoordinator get() {
    // DoubleCheck.lazy returns a Lazy that calls its provider at most once, on its first get(),
    // and returns that same value afterwards; each call here builds a new coordinator with fresh
    // Lazy wrappers.
    return newInstance(DoubleCheck.lazy(globalConfigsManagerProvider), speedTesterProvider.get(), userManagerProvider.get(), DoubleCheck.lazy(proxyConfigProvider), contextProvider.get());
  }

  // Only way to obtain the factory, since the constructor is private; it stores the providers
  // without calling any of them.
  public static DomainSpeedTestCoordinator_Factory create(
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<DomainSpeedTester> speedTesterProvider, Provider<UserManager> userManagerProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider, Provider<Context> contextProvider) {
    return new DomainSpeedTestCoordinator_Factory(globalConfigsManagerProvider, speedTesterProvider, userManagerProvider, proxyConfigProvider, contextProvider);
  }

  public static DomainSpeedTestCoordinator newInstance(Lazy<GlobalConfigsManager> globalConfigsManager,
      DomainSpeedTester speedTester, UserManager userManager, Lazy<ProxyConfigProvider> proxyConfigProvider,
      Context context) {
    return new DomainSpeedTestCoordinator(globalConfigsManager, speedTester, userManager, proxyConfigProvider, context);
  }
}
