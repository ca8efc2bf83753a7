/*
 * Builds LoggedOutNotifier objects. create wraps a Context provider, and each get call reads a
 * Context from it and passes it to newInstance. newInstance calls the constructor, so every get
 * returns a new notifier.
 */
package com.jalnoria.android.setting;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoggedOutNotifier_Factory implements Factory<LoggedOutNotifier> {
  private final Provider<Context> contextProvider;

  private LoggedOutNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoggedOutNotifier get() {
    return newInstance(contextProvider.get());
  }

  public static LoggedOutNotifier_Factory create(Provider<Context> contextProvider) {
    return new LoggedOutNotifier_Factory(contextProvider);
  }

  public static LoggedOutNotifier newInstance(Context context) {
    return new LoggedOutNotifier(context);
  }
}
