/*
 * Assembles StorageBoundUserManagerImpl from five collaborators: the user-auth DataStore, the
 * app-state Preferences DataStore, a Context, a Gson instance and a CredentialChangeSignal. create
 * keeps the five providers unresolved. get resolves them in declaration order and hands them to
 * newInstance, which calls the constructor in the same positional order.
 */
package com.jalnoria.android.base.storage.user;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.jalnoria.android.base.storage.schema.UserAuthData;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StorageBoundUserManagerImpl_Factory implements Factory<StorageBoundUserManagerImpl> {
  private final Provider<DataStore<UserAuthData>> secureUserStoreProvider;

  private final Provider<DataStore<Preferences>> appStateStoreProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Each manager gets whatever signal the binding yields. If the binding is unscoped, the
   * CredentialChangeSignal factory builds a new one per call, so managers would not share it.
   */
  private final Provider<CredentialChangeSignal> credentialSignalProvider;

  private StorageBoundUserManagerImpl_Factory(
      Provider<DataStore<UserAuthData>> secureUserStoreProvider,
      Provider<DataStore<Preferences>> appStateStoreProvider,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<CredentialChangeSignal> credentialSignalProvider) {
    this.secureUserStoreProvider = secureUserStoreProvider;
    this.appStateStoreProvider = appStateStoreProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.credentialSignalProvider = credentialSignalProvider;
  }

  @Override
  public StorageBoundUserManagerImpl get() {
    return newInstance(secureUserStoreProvider.get(), appStateStoreProvider.get(), contextProvider.get(), gsonProvider.get(), credentialSignalProvider.get());
  }

  public static StorageBoundUserManagerImpl_Factory create(
      Provider<DataStore<UserAuthData>> secureUserStoreProvider,
      Provider<DataStore<Preferences>> appStateStoreProvider,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<CredentialChangeSignal> credentialSignalProvider) {
    return new StorageBoundUserManagerImpl_Factory(secureUserStoreProvider, appStateStoreProvider, contextProvider, gsonProvider, credentialSignalProvider);
  }

  /**
   * The two DataStore parameters differ only in their type argument. Keep the order user store,
   * then app-state store; the compiler enforces it through those generics.
   */
  public static StorageBoundUserManagerImpl newInstance(
      DataStore<UserAuthData> secureUserStore, DataStore<Preferences> appStateStore,
      Context context, Gson gson, CredentialChangeSignal credentialSignal) {
    return new StorageBoundUserManagerImpl(secureUserStore, appStateStore, context, gson, credentialSignal);
  }
}
