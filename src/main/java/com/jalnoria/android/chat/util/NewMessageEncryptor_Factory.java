/*
 * Creates NewMessageEncryptor objects from an EncryptionDataManager and a Gson instance. create
 * keeps both providers; every get pulls one value from each and passes them through newInstance to
 * the constructor, producing a new encryptor per call.
 */
package com.jalnoria.android.chat.util;

import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewMessageEncryptor_Factory implements Factory<NewMessageEncryptor> {
  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<Gson> gsonProvider;

  private NewMessageEncryptor_Factory(
      Provider<EncryptionDataManager> encryptionDataManagerProvider, Provider<Gson> gsonProvider) {
    this.encryptionDataManagerProvider = encryptionDataManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public NewMessageEncryptor get() {
    // The data manager is resolved before Gson because Java evaluates arguments left to right; if
    // either provider throws, no encryptor is built.
    return newInstance(encryptionDataManagerProvider.get(), gsonProvider.get());
  }

  public static NewMessageEncryptor_Factory create(
      Provider<EncryptionDataManager> encryptionDataManagerProvider, Provider<Gson> gsonProvider) {
    return new NewMessageEncryptor_Factory(encryptionDataManagerProvider, gsonProvider);
  }

  public static NewMessageEncryptor newInstance(EncryptionDataManager encryptionDataManager,
      Gson gson) {
    return new NewMessageEncryptor(encryptionDataManager, gson);
  }
}
