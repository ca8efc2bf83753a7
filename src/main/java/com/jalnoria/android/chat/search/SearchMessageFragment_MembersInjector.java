/*
 * Fills SearchMessageFragment's wcdb field from a WCDB provider. injectMembers takes a value from
 * the provider and writes it directly into the field, so the field must be reachable from this
 * package.
 */
package com.jalnoria.android.chat.search;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class SearchMessageFragment_MembersInjector implements MembersInjector<SearchMessageFragment> {
  private final Provider<WCDB> wcdbProvider;

  private SearchMessageFragment_MembersInjector(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public void injectMembers(SearchMessageFragment instance) {
    // Provider.get runs on every injection, so whether fragments share one WCDB depends on that
    // provider's scope.
    injectWcdb(instance, wcdbProvider.get());
  }

  public static MembersInjector<SearchMessageFragment> create(Provider<WCDB> wcdbProvider) {
    return new SearchMessageFragment_MembersInjector(wcdbProvider);
  }

  public static void injectWcdb(SearchMessageFragment instance, WCDB wcdb) {
    instance.wcdb = wcdb;
  }
}
