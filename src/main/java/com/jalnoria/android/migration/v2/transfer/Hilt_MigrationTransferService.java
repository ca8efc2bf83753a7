/*
 * Base for the transfer service that builds its Hilt component manager lazily and casts the
 * generated component to the service's injector to fill its fields.
 */
package com.jalnoria.android.migration.v2.transfer;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Runs field injection once, in onCreate, before the service's own onCreate body.
public abstract class Hilt_MigrationTransferService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the lock keeps two threads from building two.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag makes a second call a no-op, whether from another onCreate or a direct inject call.
    if (!injected) {
      injected = true;
      ((MigrationTransferService_GeneratedInjector) this.generatedComponent()).injectMigrationTransferService((MigrationTransferService) UnsafeCasts.unsafeCast(this));
    }
  }
}
