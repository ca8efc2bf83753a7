package com.jalnoria.android.search;

/**
 * Contract for filling a SearchActivity's injected members in one call.
 */
public interface SearchActivity_GeneratedInjector {
  void injectSearchActivity(SearchActivity searchActivity);
}
