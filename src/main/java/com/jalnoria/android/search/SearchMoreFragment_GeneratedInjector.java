/*
 * Declares the single method through which a component injects a SearchMoreFragment.
 */
package com.jalnoria.android.search;

public interface SearchMoreFragment_GeneratedInjector {
  void injectSearchMoreFragment(SearchMoreFragment searchMoreFragment);
}
