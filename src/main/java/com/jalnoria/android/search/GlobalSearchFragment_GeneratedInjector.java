/*
 * Declares the single method through which a component injects a GlobalSearchFragment.
 */
package com.jalnoria.android.search;

public interface GlobalSearchFragment_GeneratedInjector {
  void injectGlobalSearchFragment(GlobalSearchFragment globalSearchFragment);
}
