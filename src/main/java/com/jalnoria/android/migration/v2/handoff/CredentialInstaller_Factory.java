/*
 * Produces CredentialInstaller instances backed by a UserManager. create() keeps the provider
 * without calling it. get() calls the provider once per request and passes the result to
 * newInstance(), which builds a new installer each time, so the installer shares a UserManager
 * with others only if the provider returns a shared one.
 */
package com.jalnoria.android.migration.v2.handoff;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CredentialInstaller_Factory implements Factory<CredentialInstaller> {
  private final Provider<UserManager> userManagerProvider;

  private CredentialInstaller_Factory(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public CredentialInstaller get() {
    return newInstance(userManagerProvider.get());
  }

  public static CredentialInstaller_Factory create(Provider<UserManager> userManagerProvider) {
    return new CredentialInstaller_Factory(userManagerProvider);
  }

  public static CredentialInstaller newInstance(UserManager userManager) {
    return new CredentialInstaller(userManager);
  }
}
