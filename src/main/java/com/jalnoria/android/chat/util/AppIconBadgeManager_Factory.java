/*
 * Builds AppIconBadgeManager instances for Dagger: create wraps a Context provider, and each get
 * call pulls a Context from it and hands it to newInstance, so every get yields a new manager.
 */
package com.jalnoria.android.chat.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppIconBadgeManager_Factory implements Factory<AppIconBadgeManager> {
  private final Provider<Context> contextProvider;

  private AppIconBadgeManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppIconBadgeManager get() {
    return newInstance(contextProvider.get());
  }

  public static AppIconBadgeManager_Factory create(Provider<Context> contextProvider) {
    return new AppIconBadgeManager_Factory(contextProvider);
  }

  public static AppIconBadgeManager newInstance(Context context) {
    return new AppIconBadgeManager(context);
  }
}
