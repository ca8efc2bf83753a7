package com.jalnoria.android.search;

/**
 * Contract for filling a SearchMoreActivity's injected members in one call.
 */
public interface SearchMoreActivity_GeneratedInjector {
  void injectSearchMoreActivity(SearchMoreActivity searchMoreActivity);
}
