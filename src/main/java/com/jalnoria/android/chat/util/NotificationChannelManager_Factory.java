/*
 * Builds NotificationChannelManager instances from a Context and a preferences DataStore. create
 * stores both providers, and each get call reads one value from each and hands them, Context
 * first, to newInstance, which constructs a new manager.
 */
package com.jalnoria.android.chat.util;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationChannelManager_Factory implements Factory<NotificationChannelManager> {
  private final Provider<Context> contextProvider;

  /**
   * Typed as a DataStore of Preferences, so the binding that supplies it must match that exact
   * generic type.
   */
  private final Provider<DataStore<Preferences>> appStateProvider;

  private NotificationChannelManager_Factory(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateProvider) {
    this.contextProvider = contextProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public NotificationChannelManager get() {
    return newInstance(contextProvider.get(), appStateProvider.get());
  }

  public static NotificationChannelManager_Factory create(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateProvider) {
    return new NotificationChannelManager_Factory(contextProvider, appStateProvider);
  }

  public static NotificationChannelManager newInstance(Context context,
      DataStore<Preferences> appState) {
    return new NotificationChannelManager(context, appState);
  }
}
