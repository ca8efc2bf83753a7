/*
 * Produces FavoriteKeyRepo objects from a UserManager, its only dependency. create stores the
 * provider, and each get() resolves it and calls newInstance.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteKeyRepo_Factory implements Factory<FavoriteKeyRepo> {
  private final Provider<UserManager> userManagerProvider;

  private FavoriteKeyRepo_Factory(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FavoriteKeyRepo get() {
    // Each call constructs a separate repo around whatever UserManager the provider returns.
    return newInstance(userManagerProvider.get());
  }

  public static FavoriteKeyRepo_Factory create(Provider<UserManager> userManagerProvider) {
    return new FavoriteKeyRepo_Factory(userManagerProvider);
  }

  public static FavoriteKeyRepo newInstance(UserManager userManager) {
    return new FavoriteKeyRepo(userManager);
  }
}
