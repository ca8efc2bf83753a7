/*
 * Supplies MuteExceptionsViewModel instances, which take no constructor arguments, through one
 * shared, stateless factory.
 */
package com.jalnoria.android.chat.focus.settings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MuteExceptionsViewModel_Factory implements Factory<MuteExceptionsViewModel> {
  @Override
  public MuteExceptionsViewModel get() {
    // Each call builds a new view model; only the factory object itself is shared.
    return newInstance();
  }

  // Returns the same instance on every call; the nested holder class creates it the first time it
  // is used.
  public static MuteExceptionsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MuteExceptionsViewModel newInstance() {
    return new MuteExceptionsViewModel();
  }

  private static final class InstanceHolder {
    static final MuteExceptionsViewModel_Factory INSTANCE = new MuteExceptionsViewModel_Factory();
  }
}
