/*
 * Supplies WcdbGlobalSearchSource instances to Dagger, combining a Context and a WCDB handle taken
 * from two stored providers.
 */
package com.jalnoria.android.search;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class WcdbGlobalSearchSource_Factory implements Factory<WcdbGlobalSearchSource> {
  private final Provider<Context> contextProvider;

  private final Provider<WCDB> wcdbProvider;

  private WcdbGlobalSearchSource_Factory(Provider<Context> contextProvider,
      Provider<WCDB> wcdbProvider) {
    this.contextProvider = contextProvider;
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public WcdbGlobalSearchSource get() {
    // Both providers are called on each get(), and a new search source is constructed each time;
    // the factory keeps no instance between calls.
    return newInstance(contextProvider.get(), wcdbProvider.get());
  }

  public static WcdbGlobalSearchSource_Factory create(Provider<Context> contextProvider,
      Provider<WCDB> wcdbProvider) {
    return new WcdbGlobalSearchSource_Factory(contextProvider, wcdbProvider);
  }

  // Direct construction path, used by get() and usable by callers that already hold the context
  // and database.
  public static WcdbGlobalSearchSource newInstance(Context context, WCDB wcdb) {
    return new WcdbGlobalSearchSource(context, wcdb);
  }
}
