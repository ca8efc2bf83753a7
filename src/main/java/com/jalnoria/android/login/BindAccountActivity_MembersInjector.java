/*
 * Fills the bindRepo field of a BindAccountActivity for Dagger. injectMembers takes a BindRepo
 * from the provider and hands it to injectBindRepo, which assigns the field directly.
 */
package com.jalnoria.android.login;

import com.jalnoria.android.login.repo.BindRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BindAccountActivity_MembersInjector implements MembersInjector<BindAccountActivity> {
  private final Provider<BindRepo> bindRepoProvider;

  private BindAccountActivity_MembersInjector(Provider<BindRepo> bindRepoProvider) {
    this.bindRepoProvider = bindRepoProvider;
  }

  @Override
  public void injectMembers(BindAccountActivity instance) {
    // A new value is fetched on every call and overwrites any repo the activity already holds.
    injectBindRepo(instance, bindRepoProvider.get());
  }

  public static MembersInjector<BindAccountActivity> create(
      Provider<BindRepo> bindRepoProvider) {
    return new BindAccountActivity_MembersInjector(bindRepoProvider);
  }

  public static void injectBindRepo(BindAccountActivity instance, BindRepo bindRepo) {
    instance.bindRepo = bindRepo;
  }
}
