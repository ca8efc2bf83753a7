/*
 * Fills six dependency fields of a ContactDetailFragment that already exists: call state, call
 * data, a contact cache, a chat-to-call controller, chat-selection helpers and a URL manager.
 * injectMembers resolves five providers at once and assigns each value through its own static
 * setter. Only the call data is wrapped with DoubleCheck.lazy, so the fragment receives a Lazy
 * handle and the CallDataManager is requested only on its first get. Each static setter can also
 * be called alone to set a single field.
 */
package com.jalnoria.android.chat.contacts.contactsdetail;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.call.LChatToCallController;
import com.jalnoria.android.chat.ui.SelectChatsUtils;
import com.jalnoria.android.network.UrlManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ContactDetailFragment_MembersInjector implements MembersInjector<ContactDetailFragment> {
  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  /**
   * This provider is never read directly here; injectMembers only wraps it into a Lazy.
   */
  private final Provider<CallDataManager> callDataManagerLazyProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<LChatToCallController> callManagerProvider;

  private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private ContactDetailFragment_MembersInjector(
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<LChatToCallController> callManagerProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<UrlManager> urlManagerProvider) {
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerLazyProvider = callDataManagerLazyProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.callManagerProvider = callManagerProvider;
    this.selectChatsUtilsProvider = selectChatsUtilsProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  public static MembersInjector<ContactDetailFragment> create(
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<LChatToCallController> callManagerProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<UrlManager> urlManagerProvider) {
    return new ContactDetailFragment_MembersInjector(onGoingCallStateManagerProvider, callDataManagerLazyProvider, contactorCacheManagerProvider, callManagerProvider, selectChatsUtilsProvider, urlManagerProvider);
  }

  @Override
  public void injectMembers(ContactDetailFragment instance) {
    // The other providers are resolved immediately and in this order. If one of them throws,
    // injection stops and the fields set before it stay assigned.
    injectOnGoingCallStateManager(instance, onGoingCallStateManagerProvider.get());
    // DoubleCheck.lazy delays the provider call until the fragment first calls get on the Lazy,
    // then returns that same object on later calls. Each injectMembers run creates a new Lazy, so
    // injecting the fragment again discards any value already cached for it.
    injectCallDataManagerLazy(instance, DoubleCheck.lazy(callDataManagerLazyProvider));
    injectContactorCacheManager(instance, contactorCacheManagerProvider.get());
    injectCallManager(instance, callManagerProvider.get());
    injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
    injectUrlManager(instance, urlManagerProvider.get());
  }

  public static void injectOnGoingCallStateManager(ContactDetailFragment instance,
      OnGoingCallStateManager onGoingCallStateManager) {
    instance.onGoingCallStateManager = onGoingCallStateManager;
  }

  /**
   * This setter takes the Lazy rather than the manager, matching the fragment field's type.
   */
  public static void injectCallDataManagerLazy(ContactDetailFragment instance,
      Lazy<CallDataManager> callDataManagerLazy) {
    instance.callDataManagerLazy = callDataManagerLazy;
  }

  public static void injectContactorCacheManager(ContactDetailFragment instance,
      ContactorCacheManager contactorCacheManager) {
    instance.contactorCacheManager = contactorCacheManager;
  }

  public static void injectCallManager(ContactDetailFragment instance,
      LChatToCallController callManager) {
    instance.callManager = callManager;
  }

  public static void injectSelectChatsUtils(ContactDetailFragment instance,
      SelectChatsUtils selectChatsUtils) {
    instance.selectChatsUtils = selectChatsUtils;
  }

  public static void injectUrlManager(ContactDetailFragment instance, UrlManager urlManager) {
    instance.urlManager = urlManager;
  }
}
