/*
 * Contract a Hilt component implements so it can inject SearchMessageFragment's fields.
 */
package com.jalnoria.android.chat.search;

public interface SearchMessageFragment_GeneratedInjector {
  void injectSearchMessageFragment(SearchMessageFragment searchMessageFragment);
}
