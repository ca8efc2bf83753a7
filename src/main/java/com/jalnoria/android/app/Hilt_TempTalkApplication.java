package com.jalnoria.android.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of TempTalkApplication: owns the singleton component, built on first use from the
 * application context, and injects the application's fields before its onCreate runs.
 */
public abstract class Hilt_TempTalkApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTempTalkApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TempTalkApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag limits injection to one run, even if onCreate is reached twice.
    if (!injected) {
      injected = true;
      ((TempTalkApplication_GeneratedInjector) generatedComponent()).injectTempTalkApplication(UnsafeCasts.<TempTalkApplication>unsafeCast(this));
    }
  }
}
