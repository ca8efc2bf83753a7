/*
 * Builds NeutralExporterImpl objects around a MigrationReadSource. The provider is keyed by
 * MigrationReadSource, so whatever the component binds to that type is what each new exporter
 * reads from. get() resolves the provider on every call and constructs a separate exporter.
 */
package com.jalnoria.android.migration.v2.export;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NeutralExporterImpl_Factory implements Factory<NeutralExporterImpl> {
  private final Provider<MigrationReadSource> readSourceProvider;

  private NeutralExporterImpl_Factory(Provider<MigrationReadSource> readSourceProvider) {
    this.readSourceProvider = readSourceProvider;
  }

  @Override
  public NeutralExporterImpl get() {
    return newInstance(readSourceProvider.get());
  }

  public static NeutralExporterImpl_Factory create(
      Provider<MigrationReadSource> readSourceProvider) {
    return new NeutralExporterImpl_Factory(readSourceProvider);
  }

  public static NeutralExporterImpl newInstance(MigrationReadSource readSource) {
    return new NeutralExporterImpl(readSource);
  }
}
