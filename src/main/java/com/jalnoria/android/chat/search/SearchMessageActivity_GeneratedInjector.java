package com.jalnoria.android.chat.search;

/**
 * Implemented by the injecting component to fill a SearchMessageActivity's injected fields.
 */
public interface SearchMessageActivity_GeneratedInjector {
  void injectSearchMessageActivity(SearchMessageActivity searchMessageActivity);
}
