/*
 * Builds a CallSessionLauncher from three dependencies: the CallSessionHolder, a
 * GlobalConfigsManager and a UserManager. create() stores their providers, get() asks each one in
 * that order, and newInstance() passes the results to the constructor unchanged.
 */
package com.jalnoria.android.call.session;

import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.network.config.GlobalConfigsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallSessionLauncher_Factory implements Factory<CallSessionLauncher> {
  /**
   * Of the type CallSessionHolder_Factory builds; the wiring decides whether the launcher and
   * other users see the same holder.
   */
  private final Provider<CallSessionHolder> holderProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private CallSessionLauncher_Factory(Provider<CallSessionHolder> holderProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.holderProvider = holderProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public CallSessionLauncher get() {
    // All three providers are asked on every call, holder first, so a failure in an earlier one
    // skips the later ones.
    return newInstance(holderProvider.get(), globalConfigsManagerProvider.get(), userManagerProvider.get());
  }

  public static CallSessionLauncher_Factory create(Provider<CallSessionHolder> holderProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new CallSessionLauncher_Factory(holderProvider, globalConfigsManagerProvider, userManagerProvider);
  }

  public static CallSessionLauncher newInstance(CallSessionHolder holder,
      GlobalConfigsManager globalConfigsManager, UserManager userManager) {
    return new CallSessionLauncher(holder, globalConfigsManager, userManager);
  }
}
