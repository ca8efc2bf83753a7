/*
 * Builds DraftViewModel objects for Dagger. The factory keeps a DraftRepository provider, and each
 * get call fetches a repository and passes it to the view model's constructor through newInstance.
 * Every call therefore yields a new view model.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.messageserialization.db.store.DraftRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DraftViewModel_Factory implements Factory<DraftViewModel> {
  private final Provider<DraftRepository> draftRepositoryProvider;

  private DraftViewModel_Factory(Provider<DraftRepository> draftRepositoryProvider) {
    this.draftRepositoryProvider = draftRepositoryProvider;
  }

  @Override
  public DraftViewModel get() {
    return newInstance(draftRepositoryProvider.get());
  }

  public static DraftViewModel_Factory create(
      Provider<DraftRepository> draftRepositoryProvider) {
    return new DraftViewModel_Factory(draftRepositoryProvider);
  }

  public static DraftViewModel newInstance(DraftRepository draftRepository) {
    return new DraftViewModel(draftRepository);
  }
}
