/*
 * Ties a WCDB provider and a GroupUtil provider, both given to create, to GroupsFragment.
 * injectMembers reads one value from each provider and passes it to a static setter, which writes
 * the fragment's package-visible field directly. Other code can call those setters on their own.
 */
package com.jalnoria.android.chat.contacts.contactsgroup;

import com.jalnoria.android.chat.group.GroupUtil;
import dagger.MembersInjector;
import dagger.internal.Provider;
import org.jalnoria.app.database.WCDB;

/**
 * Sets wcdb and groupUtil. Each injectMembers call fetches from the providers again.
 */
public final class GroupsFragment_MembersInjector implements MembersInjector<GroupsFragment> {
  private final Provider<WCDB> wcdbProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  /**
   * Private, so instances come only from create.
   */
  private GroupsFragment_MembersInjector(Provider<WCDB> wcdbProvider,
      Provider<GroupUtil> groupUtilProvider) {
    this.wcdbProvider = wcdbProvider;
    this.groupUtilProvider = groupUtilProvider;
  }

  @Override
  public void injectMembers(GroupsFragment instance) {
    // wcdb is set before groupUtil. If a provider's get throws, the fields after it stay unset.
    injectWcdb(instance, wcdbProvider.get());
    injectGroupUtil(instance, groupUtilProvider.get());
  }

  public static MembersInjector<GroupsFragment> create(Provider<WCDB> wcdbProvider,
      Provider<GroupUtil> groupUtilProvider) {
    return new GroupsFragment_MembersInjector(wcdbProvider, groupUtilProvider);
  }

  public static void injectWcdb(GroupsFragment instance, WCDB wcdb) {
    instance.wcdb = wcdb;
  }

  public static void injectGroupUtil(GroupsFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }
}
