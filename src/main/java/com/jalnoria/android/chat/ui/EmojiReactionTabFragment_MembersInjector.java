/*
 * Sets an EmojiReactionTabFragment's wcdb field from a Dagger provider. The create method keeps
 * the provider, and each injectMembers call fetches a WCDB and writes it through the static
 * injectWcdb setter.
 */
package com.jalnoria.android.chat.ui;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class EmojiReactionTabFragment_MembersInjector implements MembersInjector<EmojiReactionTabFragment> {
  private final Provider<WCDB> wcdbProvider;

  private EmojiReactionTabFragment_MembersInjector(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public void injectMembers(EmojiReactionTabFragment instance) {
    injectWcdb(instance, wcdbProvider.get());
  }

  public static MembersInjector<EmojiReactionTabFragment> create(Provider<WCDB> wcdbProvider) {
    return new EmojiReactionTabFragment_MembersInjector(wcdbProvider);
  }

  /**
   * Writes the field directly, so the fragment's wcdb field must be reachable from this package.
   */
  public static void injectWcdb(EmojiReactionTabFragment instance, WCDB wcdb) {
    instance.wcdb = wcdb;
  }
}
