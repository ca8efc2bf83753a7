/*
 * Sets LegacyMigrationGuideActivity's handoffGate and statusClient fields from two providers.
 * create() wraps the providers, and injectMembers() pulls one instance from each provider per
 * call. It assigns them through the static setters, which callers can also use directly with
 * instances they already hold.
 */
package com.jalnoria.android.migration.legacy;

import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate;
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LegacyMigrationGuideActivity_MembersInjector implements MembersInjector<LegacyMigrationGuideActivity> {
  private final Provider<MigrationHandoffGate> handoffGateProvider;

  private final Provider<MigrationStatusClient> statusClientProvider;

  private LegacyMigrationGuideActivity_MembersInjector(
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationStatusClient> statusClientProvider) {
    this.handoffGateProvider = handoffGateProvider;
    this.statusClientProvider = statusClientProvider;
  }

  @Override
  public void injectMembers(LegacyMigrationGuideActivity instance) {
    // The gate is fetched and assigned before the status client, so a provider that throws on the
    // second line leaves statusClient unset.
    injectHandoffGate(instance, handoffGateProvider.get());
    injectStatusClient(instance, statusClientProvider.get());
  }

  public static MembersInjector<LegacyMigrationGuideActivity> create(
      Provider<MigrationHandoffGate> handoffGateProvider,
      Provider<MigrationStatusClient> statusClientProvider) {
    return new LegacyMigrationGuideActivity_MembersInjector(handoffGateProvider, statusClientProvider);
  }

  /**
   * Writes the activity field directly, so that field must not be private for this to compile.
   */
  public static void injectHandoffGate(LegacyMigrationGuideActivity instance,
      MigrationHandoffGate handoffGate) {
    instance.handoffGate = handoffGate;
  }

  public static void injectStatusClient(LegacyMigrationGuideActivity instance,
      MigrationStatusClient statusClient) {
    instance.statusClient = statusClient;
  }
}
