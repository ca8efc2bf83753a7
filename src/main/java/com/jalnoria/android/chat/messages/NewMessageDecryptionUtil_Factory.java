/*
 * Builds NewMessageDecryptionUtil from an EncryptionDataManager provider and a Gson provider. get
 * resolves both on each call and hands them to the constructor through newInstance. The factory
 * keeps only the two providers and caches no result.
 */
package com.jalnoria.android.chat.messages;

import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewMessageDecryptionUtil_Factory implements Factory<NewMessageDecryptionUtil> {
  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<Gson> gsonProvider;

  private NewMessageDecryptionUtil_Factory(
      Provider<EncryptionDataManager> encryptionDataManagerProvider, Provider<Gson> gsonProvider) {
    this.encryptionDataManagerProvider = encryptionDataManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public NewMessageDecryptionUtil get() {
    // A fresh NewMessageDecryptionUtil is built on every call. The Gson inside may be the same
    // object MessageContentProcessor gets, if both are fed by the same provider.
    return newInstance(encryptionDataManagerProvider.get(), gsonProvider.get());
  }

  public static NewMessageDecryptionUtil_Factory create(
      Provider<EncryptionDataManager> encryptionDataManagerProvider, Provider<Gson> gsonProvider) {
    return new NewMessageDecryptionUtil_Factory(encryptionDataManagerProvider, gsonProvider);
  }

  public static NewMessageDecryptionUtil newInstance(
      EncryptionDataManager encryptionDataManager, Gson gson) {
    return new NewMessageDecryptionUtil(encryptionDataManager, gson);
  }
}
