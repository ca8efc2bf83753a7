/*
 * Builds RecentChatViewModel instances from thirteen providers. get fetches seven dependencies at
 * once. It wraps the other six in DoubleCheck Lazy objects: ChativeHttpClient,
 * AppIconBadgeManager, MessageNotificationUtil, CallDataManager, GroupUtil and
 * ConversationUnreadMarker. It passes all thirteen by position to newInstance and then calls
 * injectInitLoadAndKeepObserving on the new view model. That method runs only after the
 * constructor has received every dependency; newInstance alone never calls it.
 */
package com.jalnoria.android.chat.recent;

import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.manager.ContactorCacheManager;
import com.jalnoria.android.chat.focus.FocusDeletedRowStore;
import com.jalnoria.android.chat.focus.FocusPinCoordinator;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.util.AppIconBadgeManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.jalnoria.android.messageserialization.db.store.DraftRepository;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecentChatViewModel_Factory implements Factory<RecentChatViewModel> {
  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<DraftRepository> draftRepositoryProvider;

  private final Provider<AppIconBadgeManager> appIconBadgeManagerProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  /**
   * Supplies CallDataManager objects directly; despite the Lazy in its name, the Lazy wrapping is
   * done in get.
   */
  private final Provider<CallDataManager> callDataManagerLazyProvider;

  private final Provider<ContactorCacheManager> contactorCacheManagerProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<ConversationUnreadMarker> unreadMarkerProvider;

  private final Provider<GroupFocusRepository> focusRepositoryProvider;

  private final Provider<FocusPinCoordinator> focusPinCoordinatorProvider;

  private final Provider<FocusDeletedRowStore> deletedRowStoreProvider;

  private final Provider<FocusChatRooms> focusChatRoomsProvider;

  /**
   * Every parameter type is distinct, so passing providers in the wrong order fails to compile.
   * The fields keep one provider each for the factory's whole life.
   */
  private RecentChatViewModel_Factory(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<DraftRepository> draftRepositoryProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<GroupUtil> groupUtilProvider,
      Provider<ConversationUnreadMarker> unreadMarkerProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider,
      Provider<FocusPinCoordinator> focusPinCoordinatorProvider,
      Provider<FocusDeletedRowStore> deletedRowStoreProvider,
      Provider<FocusChatRooms> focusChatRoomsProvider) {
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.httpClientProvider = httpClientProvider;
    this.draftRepositoryProvider = draftRepositoryProvider;
    this.appIconBadgeManagerProvider = appIconBadgeManagerProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.callDataManagerLazyProvider = callDataManagerLazyProvider;
    this.contactorCacheManagerProvider = contactorCacheManagerProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.unreadMarkerProvider = unreadMarkerProvider;
    this.focusRepositoryProvider = focusRepositoryProvider;
    this.focusPinCoordinatorProvider = focusPinCoordinatorProvider;
    this.deletedRowStoreProvider = deletedRowStoreProvider;
    this.focusChatRoomsProvider = focusChatRoomsProvider;
  }

  @Override
  public RecentChatViewModel get() {
    // Seven objects are fetched now and six are wrapped. A wrapped provider is not asked until the
    // view model calls get on its Lazy, and that Lazy then keeps returning its first result. For
    // example, a view model that never uses groupUtil never calls groupUtilProvider.
    RecentChatViewModel instance = newInstance(dbRoomStoreProvider.get(), DoubleCheck.lazy(httpClientProvider), draftRepositoryProvider.get(), DoubleCheck.lazy(appIconBadgeManagerProvider), DoubleCheck.lazy(messageNotificationUtilProvider), DoubleCheck.lazy(callDataManagerLazyProvider), contactorCacheManagerProvider.get(), DoubleCheck.lazy(groupUtilProvider), DoubleCheck.lazy(unreadMarkerProvider), focusRepositoryProvider.get(), focusPinCoordinatorProvider.get(), deletedRowStoreProvider.get(), focusChatRoomsProvider.get());
    // Called after construction, so every constructor argument is already stored when the method
    // runs; a view model built through newInstance does not get this call.
    RecentChatViewModel_MembersInjector.injectInitLoadAndKeepObserving(instance);
    return instance;
  }

  /**
   * Stores the providers without calling any of them; nothing is fetched until get.
   */
  public static RecentChatViewModel_Factory create(Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<DraftRepository> draftRepositoryProvider,
      Provider<AppIconBadgeManager> appIconBadgeManagerProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<CallDataManager> callDataManagerLazyProvider,
      Provider<ContactorCacheManager> contactorCacheManagerProvider,
      Provider<GroupUtil> groupUtilProvider,
      Provider<ConversationUnreadMarker> unreadMarkerProvider,
      Provider<GroupFocusRepository> focusRepositoryProvider,
      Provider<FocusPinCoordinator> focusPinCoordinatorProvider,
      Provider<FocusDeletedRowStore> deletedRowStoreProvider,
      Provider<FocusChatRooms> focusChatRoomsProvider) {
    return new RecentChatViewModel_Factory(dbRoomStoreProvider, httpClientProvider, draftRepositoryProvider, appIconBadgeManagerProvider, messageNotificationUtilProvider, callDataManagerLazyProvider, contactorCacheManagerProvider, groupUtilProvider, unreadMarkerProvider, focusRepositoryProvider, focusPinCoordinatorProvider, deletedRowStoreProvider, focusChatRoomsProvider);
  }

  /**
   * Builds a view model from already resolved arguments and does not call
   * injectInitLoadAndKeepObserving, so a direct caller must run that step itself if it is needed.
   */
  public static RecentChatViewModel newInstance(DBRoomStore dbRoomStore,
      Lazy<ChativeHttpClient> httpClient, DraftRepository draftRepository,
      Lazy<AppIconBadgeManager> appIconBadgeManager,
      Lazy<MessageNotificationUtil> messageNotificationUtil,
      Lazy<CallDataManager> callDataManagerLazy, ContactorCacheManager contactorCacheManager,
      Lazy<GroupUtil> groupUtil, Lazy<ConversationUnreadMarker> unreadMarker,
      GroupFocusRepository focusRepository, FocusPinCoordinator focusPinCoordinator,
      FocusDeletedRowStore deletedRowStore, FocusChatRooms focusChatRooms) {
    return new RecentChatViewModel(dbRoomStore, httpClient, draftRepository, appIconBadgeManager, messageNotificationUtil, callDataManagerLazy, contactorCacheManager, groupUtil, unreadMarker, focusRepository, focusPinCoordinator, deletedRowStore, focusChatRooms);
  }
}
