/*
 * Builds MentionStatsRepository instances for Dagger from a WCDB database handle. The provider
 * passed to create is resolved on each get call, and each call constructs a new repository.
 */
package com.jalnoria.android.chat.mention;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class MentionStatsRepository_Factory implements Factory<MentionStatsRepository> {
  private final Provider<WCDB> wcdbProvider;

  private MentionStatsRepository_Factory(Provider<WCDB> wcdbProvider) {
    this.wcdbProvider = wcdbProvider;
  }

  @Override
  public MentionStatsRepository get() {
    return newInstance(wcdbProvider.get());
  }

  public static MentionStatsRepository_Factory create(Provider<WCDB> wcdbProvider) {
    return new MentionStatsRepository_Factory(wcdbProvider);
  }

  /**
   * Lets callers that already hold a WCDB build the repository directly; get passes through here.
   */
  public static MentionStatsRepository newInstance(WCDB wcdb) {
    return new MentionStatsRepository(wcdb);
  }
}
