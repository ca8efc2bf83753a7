/*
 * Fills the dependency fields of a ChatMessageInputFragment that already exists. create captures
 * thirteen Provider objects once. Each call to injectMembers then pulls one value from every
 * provider and hands it to a matching static setter, which writes straight into a field of the
 * fragment. The static setters can also be called on their own, one field at a time, without
 * building an injector. The injector keeps no state besides the providers, so one instance can
 * serve many fragments.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.PushReactionSendJobFactory;
import com.jalnoria.android.PushReadReceiptSendJobFactory;
import com.jalnoria.android.PushScreenShotSendJobFactory;
import com.jalnoria.android.PushTextSendJobFactory;
import com.jalnoria.android.chat.gif.GifSendUseCase;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.jobs.ReactionSendCoordinator;
import com.jalnoria.android.chat.mention.MentionStatsRepository;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.config.GlobalConfigsManager;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatMessageInputFragment_MembersInjector implements MembersInjector<ChatMessageInputFragment> {
  /**
   * Each Provider field is read only inside injectMembers, and the injector never caches what the
   * providers return. Whether two fragments share an instance therefore depends on how each
   * provider is bound, not on this class.
   */
  private final Provider<GifSendUseCase> gifSendUseCaseProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

  private final Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider;

  private final Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider;

  private final Provider<PushReactionSendJobFactory> pushReactionSendJobFactoryProvider;

  private final Provider<ReactionSendCoordinator> reactionSendCoordinatorProvider;

  private final Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider;

  private final Provider<GlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<MentionStatsRepository> mentionStatsRepositoryProvider;

  /**
   * Supplies the client that injectChatHttpClient stores, and it is the only dependency here whose
   * setter carries a qualifier.
   */
  private final Provider<ChativeHttpClient> chatHttpClientProvider;

  /**
   * Private so that create is the only entry point; it only stores the providers and calls none of
   * them, so no dependency is resolved until injectMembers runs.
   */
  private ChatMessageInputFragment_MembersInjector(
      Provider<GifSendUseCase> gifSendUseCaseProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider,
      Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider,
      Provider<PushReactionSendJobFactory> pushReactionSendJobFactoryProvider,
      Provider<ReactionSendCoordinator> reactionSendCoordinatorProvider,
      Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<MentionStatsRepository> mentionStatsRepositoryProvider,
      Provider<ChativeHttpClient> chatHttpClientProvider) {
    this.gifSendUseCaseProvider = gifSendUseCaseProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.selectChatsUtilsProvider = selectChatsUtilsProvider;
    this.pushTextSendJobFactoryProvider = pushTextSendJobFactoryProvider;
    this.pushScreenShotSendJobFactoryProvider = pushScreenShotSendJobFactoryProvider;
    this.pushReactionSendJobFactoryProvider = pushReactionSendJobFactoryProvider;
    this.reactionSendCoordinatorProvider = reactionSendCoordinatorProvider;
    this.pushReadReceiptSendJobFactoryProvider = pushReadReceiptSendJobFactoryProvider;
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.mentionStatsRepositoryProvider = mentionStatsRepositoryProvider;
    this.chatHttpClientProvider = chatHttpClientProvider;
  }

  /**
   * Resolves every provider at the moment of injection, in the order listed, and assigns each
   * result; no step reads a field set by another, so the order matters only if a provider has side
   * effects. A provider that returns null leaves the matching field null, since nothing here
   * checks the values. Injecting the same fragment twice asks every provider again and overwrites
   * all thirteen fields.
   */
  @Override
  public void injectMembers(ChatMessageInputFragment instance) {
    injectGifSendUseCase(instance, gifSendUseCaseProvider.get());
    injectGroupUtil(instance, groupUtilProvider.get());
    injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
    injectPushTextSendJobFactory(instance, pushTextSendJobFactoryProvider.get());
    injectPushScreenShotSendJobFactory(instance, pushScreenShotSendJobFactoryProvider.get());
    injectPushReactionSendJobFactory(instance, pushReactionSendJobFactoryProvider.get());
    injectReactionSendCoordinator(instance, reactionSendCoordinatorProvider.get());
    injectPushReadReceiptSendJobFactory(instance, pushReadReceiptSendJobFactoryProvider.get());
    injectGlobalConfigsManager(instance, globalConfigsManagerProvider.get());
    injectMessageArchiveManager(instance, messageArchiveManagerProvider.get());
    injectLocalMessageCreator(instance, localMessageCreatorProvider.get());
    injectMentionStatsRepository(instance, mentionStatsRepositoryProvider.get());
    // Pulls the client from whichever provider was passed to create for this slot, so that
    // provider alone decides which client instance the fragment receives.
    injectChatHttpClient(instance, chatHttpClientProvider.get());
  }

  /**
   * Wraps the thirteen providers in a new injector; nothing is shared between calls, so each call
   * yields a separate injector holding the same provider references.
   */
  public static MembersInjector<ChatMessageInputFragment> create(
      Provider<GifSendUseCase> gifSendUseCaseProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<SelectChatsUtils> selectChatsUtilsProvider,
      Provider<PushTextSendJobFactory> pushTextSendJobFactoryProvider,
      Provider<PushScreenShotSendJobFactory> pushScreenShotSendJobFactoryProvider,
      Provider<PushReactionSendJobFactory> pushReactionSendJobFactoryProvider,
      Provider<ReactionSendCoordinator> reactionSendCoordinatorProvider,
      Provider<PushReadReceiptSendJobFactory> pushReadReceiptSendJobFactoryProvider,
      Provider<GlobalConfigsManager> globalConfigsManagerProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<MentionStatsRepository> mentionStatsRepositoryProvider,
      Provider<ChativeHttpClient> chatHttpClientProvider) {
    return new ChatMessageInputFragment_MembersInjector(gifSendUseCaseProvider, groupUtilProvider, selectChatsUtilsProvider, pushTextSendJobFactoryProvider, pushScreenShotSendJobFactoryProvider, pushReactionSendJobFactoryProvider, reactionSendCoordinatorProvider, pushReadReceiptSendJobFactoryProvider, globalConfigsManagerProvider, messageArchiveManagerProvider, localMessageCreatorProvider, mentionStatsRepositoryProvider, chatHttpClientProvider);
  }

  /**
   * Each static setter writes one field directly, so the matching fragment field must be visible
   * from this package, and renaming that field in the fragment breaks the setter. A setter
   * overwrites any value already in the field, including one set by an earlier injection.
   */
  public static void injectGifSendUseCase(ChatMessageInputFragment instance,
      GifSendUseCase gifSendUseCase) {
    instance.gifSendUseCase = gifSendUseCase;
  }

  public static void injectGroupUtil(ChatMessageInputFragment instance, GroupUtil groupUtil) {
    instance.groupUtil = groupUtil;
  }

  public static void injectSelectChatsUtils(ChatMessageInputFragment instance,
      SelectChatsUtils selectChatsUtils) {
    instance.selectChatsUtils = selectChatsUtils;
  }

  public static void injectPushTextSendJobFactory(ChatMessageInputFragment instance,
      PushTextSendJobFactory pushTextSendJobFactory) {
    instance.pushTextSendJobFactory = pushTextSendJobFactory;
  }

  public static void injectPushScreenShotSendJobFactory(ChatMessageInputFragment instance,
      PushScreenShotSendJobFactory pushScreenShotSendJobFactory) {
    instance.pushScreenShotSendJobFactory = pushScreenShotSendJobFactory;
  }

  public static void injectPushReactionSendJobFactory(ChatMessageInputFragment instance,
      PushReactionSendJobFactory pushReactionSendJobFactory) {
    instance.pushReactionSendJobFactory = pushReactionSendJobFactory;
  }

  public static void injectReactionSendCoordinator(ChatMessageInputFragment instance,
      ReactionSendCoordinator reactionSendCoordinator) {
    instance.reactionSendCoordinator = reactionSendCoordinator;
  }

  public static void injectPushReadReceiptSendJobFactory(ChatMessageInputFragment instance,
      PushReadReceiptSendJobFactory pushReadReceiptSendJobFactory) {
    instance.pushReadReceiptSendJobFactory = pushReadReceiptSendJobFactory;
  }

  public static void injectGlobalConfigsManager(ChatMessageInputFragment instance,
      GlobalConfigsManager globalConfigsManager) {
    instance.globalConfigsManager = globalConfigsManager;
  }

  public static void injectMessageArchiveManager(ChatMessageInputFragment instance,
      MessageArchiveManager messageArchiveManager) {
    instance.messageArchiveManager = messageArchiveManager;
  }

  public static void injectLocalMessageCreator(ChatMessageInputFragment instance,
      LocalMessageCreator localMessageCreator) {
    instance.localMessageCreator = localMessageCreator;
  }

  public static void injectMentionStatsRepository(ChatMessageInputFragment instance,
      MentionStatsRepository mentionStatsRepository) {
    instance.mentionStatsRepository = mentionStatsRepository;
  }

  /**
   * The Chat qualifier from ChativeHttpClientModule sits on this setter to record which qualified
   * ChativeHttpClient binding the field expects; the body does no lookup of its own and stores
   * whatever client it is given.
   */
  @ChativeHttpClientModule.Chat
  public static void injectChatHttpClient(ChatMessageInputFragment instance,
      ChativeHttpClient chatHttpClient) {
    instance.chatHttpClient = chatHttpClient;
  }
}
