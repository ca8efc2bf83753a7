/*
 * Supplies UpdateDelivery by delegating to the provides method of the shared UpdateDeliveryModule
 * instance. create returns one shared factory held in a nested class, which the JVM loads only on
 * first use.
 */
package com.jalnoria.android.setting.di;

import com.jalnoria.android.setting.UpdateDelivery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpdateDeliveryModule_ProvideUpdateDeliveryFactory implements Factory<UpdateDelivery> {
  @Override
  public UpdateDelivery get() {
    return provideUpdateDelivery();
  }

  public static UpdateDeliveryModule_ProvideUpdateDeliveryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UpdateDelivery provideUpdateDelivery() {
    // checkNotNullFromProvides throws if the module returns null, so a null value never reaches
    // the code that receives the delivery.
    return Preconditions.checkNotNullFromProvides(UpdateDeliveryModule.INSTANCE.provideUpdateDelivery());
  }

  private static final class InstanceHolder {
    static final UpdateDeliveryModule_ProvideUpdateDeliveryFactory INSTANCE = new UpdateDeliveryModule_ProvideUpdateDeliveryFactory();
  }
}
