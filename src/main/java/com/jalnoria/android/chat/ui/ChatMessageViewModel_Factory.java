/*
 * Builds a ChatMessageViewModel for a For value and a timestamp given at call time, while every
 * other dependency comes from thirteen providers stored by create. get resolves most providers
 * eagerly. It wraps the call controller and speech-to-text providers in DoubleCheck.lazy, so those
 * are resolved only if the view model asks for them, then constructs the view model through
 * newInstance. After construction it sets userManager by field injection and only then calls
 * initialize, so the field is already assigned when initialize runs. Callers that use newInstance
 * directly skip both of those steps.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.ChatPaginationControllerFactory;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.call.manager.CallDataManager;
import com.jalnoria.android.call.state.OnGoingCallStateManager;
import com.jalnoria.android.chat.call.LChatToCallController;
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.message.ReadReceiptDispatcher;
import com.jalnoria.android.chat.speech2text.SpeechToTextManager;
import com.jalnoria.android.chat.translate.AutoTranslateCoordinatorFactory;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.For;

import org.jalnoria.app.database.hydration.MessageHydrator;

/**
 * get takes two runtime arguments, so this class cannot implement the no-argument Factory
 * interface; it must be called with forWhat and timestamp each time a view model is needed.
 */
public final class ChatMessageViewModel_Factory {
  private final Provider<DBMessageStore> dbMessageStoreProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<ChatPaginationControllerFactory> chatPaginationControllerFactoryProvider;

  /**
   * Wrapped in a Lazy in get rather than resolved up front, the same as
   * speechToTextManagerProvider.
   */
  private final Provider<LChatToCallController> callManagerProvider;

  private final Provider<AutoTranslateCoordinatorFactory> autoTranslateCoordinatorFactoryProvider;

  private final Provider<SpeechToTextManager> speechToTextManagerProvider;

  private final Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider;

  private final Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider;

  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CallDataManager> callDataManagerProvider;

  private final Provider<MessageHydrator> messageHydratorProvider;

  private final Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider;

  /**
   * Never passed to the constructor; get assigns its value after construction through
   * ChatMessageViewModel_MembersInjector.
   */
  private final Provider<UserManager> userManagerProvider;

  /**
   * Only stores the providers and resolves none of them, so building the factory has no side
   * effects.
   */
  private ChatMessageViewModel_Factory(Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ChatPaginationControllerFactory> chatPaginationControllerFactoryProvider,
      Provider<LChatToCallController> callManagerProvider,
      Provider<AutoTranslateCoordinatorFactory> autoTranslateCoordinatorFactoryProvider,
      Provider<SpeechToTextManager> speechToTextManagerProvider,
      Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider,
      Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<MessageHydrator> messageHydratorProvider,
      Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider,
      Provider<UserManager> userManagerProvider) {
    this.dbMessageStoreProvider = dbMessageStoreProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.chatPaginationControllerFactoryProvider = chatPaginationControllerFactoryProvider;
    this.callManagerProvider = callManagerProvider;
    this.autoTranslateCoordinatorFactoryProvider = autoTranslateCoordinatorFactoryProvider;
    this.speechToTextManagerProvider = speechToTextManagerProvider;
    this.readReceiptDispatcherProvider = readReceiptDispatcherProvider;
    this.activityNoticeDispatcherProvider = activityNoticeDispatcherProvider;
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.callDataManagerProvider = callDataManagerProvider;
    this.messageHydratorProvider = messageHydratorProvider;
    this.conversationUnreadMarkerProvider = conversationUnreadMarkerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Each call builds a new view model and requests fresh values from the eager providers. forWhat
   * and timestamp are passed through unchanged, and a null timestamp is not rejected here.
   * DoubleCheck.lazy gives each view model its own Lazy, which calls the provider at most once, on
   * its first get, and then returns the cached result.
   */
  public ChatMessageViewModel get(final For forWhat, final Long timestamp) {
    ChatMessageViewModel instance = newInstance(forWhat, timestamp, dbMessageStoreProvider.get(), dbRoomStoreProvider.get(), chatPaginationControllerFactoryProvider.get(), DoubleCheck.lazy(callManagerProvider), autoTranslateCoordinatorFactoryProvider.get(), DoubleCheck.lazy(speechToTextManagerProvider), readReceiptDispatcherProvider.get(), activityNoticeDispatcherProvider.get(), onGoingCallStateManagerProvider.get(), callDataManagerProvider.get(), messageHydratorProvider.get(), conversationUnreadMarkerProvider.get());
    // Must come after construction and before injectInitialize; swapping the two lines would run
    // initialize while userManager is still unset.
    ChatMessageViewModel_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // Runs the view model's initialize method as the last step before the instance is returned,
    // once per get call.
    ChatMessageViewModel_MembersInjector.injectInitialize(instance);
    return instance;
  }

  /**
   * Wraps the thirteen providers in a new factory; each call returns a separate factory that holds
   * the same provider references.
   */
  public static ChatMessageViewModel_Factory create(Provider<DBMessageStore> dbMessageStoreProvider,
      Provider<DBRoomStore> dbRoomStoreProvider,
      Provider<ChatPaginationControllerFactory> chatPaginationControllerFactoryProvider,
      Provider<LChatToCallController> callManagerProvider,
      Provider<AutoTranslateCoordinatorFactory> autoTranslateCoordinatorFactoryProvider,
      Provider<SpeechToTextManager> speechToTextManagerProvider,
      Provider<ReadReceiptDispatcher> readReceiptDispatcherProvider,
      Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider,
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CallDataManager> callDataManagerProvider,
      Provider<MessageHydrator> messageHydratorProvider,
      Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider,
      Provider<UserManager> userManagerProvider) {
    return new ChatMessageViewModel_Factory(dbMessageStoreProvider, dbRoomStoreProvider, chatPaginationControllerFactoryProvider, callManagerProvider, autoTranslateCoordinatorFactoryProvider, speechToTextManagerProvider, readReceiptDispatcherProvider, activityNoticeDispatcherProvider, onGoingCallStateManagerProvider, callDataManagerProvider, messageHydratorProvider, conversationUnreadMarkerProvider, userManagerProvider);
  }

  /**
   * Constructs only; it neither sets userManager nor calls initialize. A caller using it directly
   * must do both, in that order, through ChatMessageViewModel_MembersInjector.
   */
  public static ChatMessageViewModel newInstance(For forWhat, Long timestamp,
      DBMessageStore dbMessageStore, DBRoomStore dbRoomStore,
      ChatPaginationControllerFactory chatPaginationControllerFactory,
      Lazy<LChatToCallController> callManager,
      AutoTranslateCoordinatorFactory autoTranslateCoordinatorFactory,
      Lazy<SpeechToTextManager> speechToTextManager, ReadReceiptDispatcher readReceiptDispatcher,
      ActivityNoticeDispatcher activityNoticeDispatcher,
      OnGoingCallStateManager onGoingCallStateManager, CallDataManager callDataManager,
      MessageHydrator messageHydrator, ConversationUnreadMarker conversationUnreadMarker) {
    return new ChatMessageViewModel(forWhat, timestamp, dbMessageStore, dbRoomStore, chatPaginationControllerFactory, callManager, autoTranslateCoordinatorFactory, speechToTextManager, readReceiptDispatcher, activityNoticeDispatcher, onGoingCallStateManager, callDataManager, messageHydrator, conversationUnreadMarker);
  }
}
