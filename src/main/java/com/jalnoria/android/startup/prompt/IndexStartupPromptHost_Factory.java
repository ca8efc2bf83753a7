/*
 * Builds IndexStartupPromptHost instances for Dagger from four providers: prompt coordinator,
 * update checker, security checks and user manager. create stores the providers. Each get call
 * pulls one value from each provider and passes them to newInstance, which calls the host
 * constructor. The factory keeps no instance between calls.
 */
package com.jalnoria.android.startup.prompt;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * {@link IndexStartupPromptHost} 工厂类
 */
public final class IndexStartupPromptHost_Factory implements Factory<IndexStartupPromptHost> {
  private final Provider<StartupPromptCoordinator> coordinatorProvider;

  private final Provider<StartupUpdateChecker> updateCheckerProvider;

  private final Provider<StartupSecurityChecks> securityChecksProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Only create reaches this constructor, and the four providers are stored as given, with no null
   * checks.
   */
  private IndexStartupPromptHost_Factory(Provider<StartupPromptCoordinator> coordinatorProvider,
      Provider<StartupUpdateChecker> updateCheckerProvider,
      Provider<StartupSecurityChecks> securityChecksProvider,
      Provider<UserManager> userManagerProvider) {
    this.coordinatorProvider = coordinatorProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.securityChecksProvider = securityChecksProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public IndexStartupPromptHost get() {
    // Providers are queried left to right in constructor order, so any side effects of their get
    // calls run coordinator first and user manager last.
    return newInstance(coordinatorProvider.get(), updateCheckerProvider.get(), securityChecksProvider.get(), userManagerProvider.get());
  }

  public static IndexStartupPromptHost_Factory create(
      Provider<StartupPromptCoordinator> coordinatorProvider,
      Provider<StartupUpdateChecker> updateCheckerProvider,
      Provider<StartupSecurityChecks> securityChecksProvider,
      Provider<UserManager> userManagerProvider) {
    return new IndexStartupPromptHost_Factory(coordinatorProvider, updateCheckerProvider, securityChecksProvider, userManagerProvider);
  }

  /**
   * Static entry point that needs no providers, and get delegates to it.
   */
  public static IndexStartupPromptHost newInstance(StartupPromptCoordinator coordinator,
      StartupUpdateChecker updateChecker, StartupSecurityChecks securityChecks,
      UserManager userManager) {
    return new IndexStartupPromptHost(coordinator, updateChecker, securityChecks, userManager);
  }
}
