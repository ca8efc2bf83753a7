/*
 * Fills four fields of a GroupInCommonFragment from Dagger providers: group repository, group
 * util, WCDB and focus repository. The create method stores the providers, and injectMembers
 * fetches one object from each, in that order. Each object goes to a matching static setter that
 * writes the field. The setters are public, so code can set a single field without an injector.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.network.group.GroupRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.jalnoria.app.database.WCDB;

public final class GroupInCommonFragment_MembersInjector implements MembersInjector<GroupInCommonFragment> {
  private final Provider<GroupRepo> groupRepoProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<WCDB> wcdbProvider;

  private final Provider<GroupFocusRepository> focusRepositoryProvider;

  /**
   * The constructor is private, so instances come from create. It only stores providers, so
   * nothing is resolved before injectMembers.
   */
  private GroupInCommonFragment_MembersInjector(Provider<GroupRepo> groupRepoProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<WCDB> wcdbProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider) {
    this.groupRepoProvider = groupRepoProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.wcdbProvider = wcdbProvider;
    this.focusRepositoryProvider = focusRepositoryProvider;
  }

  @Override
  public void injectMembers(GroupInCommonFragment instance) {
    // There is no guard against repeat calls, so injecting the same fragment twice fetches and
    // overwrites all four fields again.
    injectGroupRepo(instance, groupRepoProvider.get());
    injectGroupUtil(instance, groupUtilProvider.get());
    injectWcdb(instance, wcdbProvider.get());
    injectFocusRepository(instance, focusRepositoryProvider.get());
  }

  public static MembersInjector<GroupInCommonFragment> create(Provider<GroupRepo> groupRepoProvider,
      Provider<GroupUtil> groupUtilProvider, Provider<WCDB> wcdbProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider) {
    return new GroupInCommonFragment_MembersInjector(groupRepoProvider, groupUtilProvider, wcdbProvider, focusRepositoryProvider);
  }

  public static void injectGroupRepo(GroupInCommonFragment instance, GroupRepo groupRepo) {
    instance.groupRepo = groupRepo;
  }

  public static void injectGroupUtil(GroupInCommonFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }

  public static void injectWcdb(GroupInCommonFragment instance, WCDB wcdb) {
    instance.wcdb = wcdb;
  }

  /**
   * Each setter assigns with no null check, so whatever a provider returns goes into the field as
   * it is.
   */
  public static void injectFocusRepository(GroupInCommonFragment instance,
      GroupFocusRepository focusRepository) {
    instance.focusRepository = focusRepository;
  }
}
