/*
 * Factory for KeyModule's Boolean map entry, whose get() always returns true by delegating to
 * KeyModule.provide(). create() returns one shared instance held in InstanceHolder, which the JVM
 * initializes once, on first access.
 */
package com.jalnoria.android.migration.v2.handoff;

import dagger.internal.Factory;

public final class MigrationHandoffEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MigrationHandoffEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MigrationHandoffEntryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MigrationHandoffEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MigrationHandoffEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
