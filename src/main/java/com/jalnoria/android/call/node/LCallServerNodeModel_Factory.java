/*
 * Builds LCallServerNodeModel objects from an Application provider. create wraps the provider, and
 * each get resolves the Application and passes it to newInstance, which calls the constructor. No
 * model is cached here, so every get call returns a new model.
 */
package com.jalnoria.android.call.node;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LCallServerNodeModel_Factory implements Factory<LCallServerNodeModel> {
  private final Provider<Application> applicationProvider;

  private LCallServerNodeModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LCallServerNodeModel get() {
    return newInstance(applicationProvider.get());
  }

  public static LCallServerNodeModel_Factory create(Provider<Application> applicationProvider) {
    return new LCallServerNodeModel_Factory(applicationProvider);
  }

  public static LCallServerNodeModel newInstance(Application application) {
    return new LCallServerNodeModel(application);
  }
}
