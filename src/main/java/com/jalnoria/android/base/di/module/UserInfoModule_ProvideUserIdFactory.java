/*
 * Dagger factory for the user id String. Each get() wraps the provider in a new DoubleCheck lazy,
 * so the user manager is only obtained when provideUserId calls get() on it. The id is read again
 * on every request, and nothing is cached between requests. A null result from the module method
 * throws in checkNotNullFromProvides.
 */
package com.jalnoria.android.base.di.module;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserInfoModule_ProvideUserIdFactory implements Factory<String> {
  private final Provider<StorageBoundUserManager> userManagerProvider;

  private UserInfoModule_ProvideUserIdFactory(Provider<StorageBoundUserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public String get() {
    return provideUserId(DoubleCheck.lazy(userManagerProvider));
  }

  public static UserInfoModule_ProvideUserIdFactory create(
      Provider<StorageBoundUserManager> userManagerProvider) {
    return new UserInfoModule_ProvideUserIdFactory(userManagerProvider);
  }

  public static String provideUserId(Lazy<StorageBoundUserManager> userManager) {
    return Preconditions.checkNotNullFromProvides(UserInfoModule.INSTANCE.provideUserId(userManager));
  }
}
