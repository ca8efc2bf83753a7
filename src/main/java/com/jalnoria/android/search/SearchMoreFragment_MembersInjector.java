/*
 * Fills the source field of a SearchMoreFragment with the GlobalSearchSource taken from the stored
 * provider.
 */
package com.jalnoria.android.search;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SearchMoreFragment_MembersInjector implements MembersInjector<SearchMoreFragment> {
  private final Provider<GlobalSearchSource> sourceProvider;

  private SearchMoreFragment_MembersInjector(Provider<GlobalSearchSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public void injectMembers(SearchMoreFragment instance) {
    // The provider is asked again on every injectMembers call, so each fragment gets whatever
    // source the provider yields at that time.
    injectSource(instance, sourceProvider.get());
  }

  public static MembersInjector<SearchMoreFragment> create(
      Provider<GlobalSearchSource> sourceProvider) {
    return new SearchMoreFragment_MembersInjector(sourceProvider);
  }

  // Writes the field directly, so source must stay non-private and assignable from this package.
  public static void injectSource(SearchMoreFragment instance, GlobalSearchSource source) {
    instance.source = source;
  }
}
