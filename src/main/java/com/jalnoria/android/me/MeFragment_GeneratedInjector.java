package com.jalnoria.android.me;

/**
 * Contract for filling a MeFragment's injected members in one call.
 */
public interface MeFragment_GeneratedInjector {
  void injectMeFragment(MeFragment meFragment);
}
