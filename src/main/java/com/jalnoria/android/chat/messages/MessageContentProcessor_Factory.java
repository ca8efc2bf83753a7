/*
 * Builds MessageContentProcessor for Dagger from twenty providers. create stores them without
 * calling any. get resolves nineteen of them and forwards the results, plus the
 * LChatToCallController provider itself, to newInstance, which calls the processor's constructor
 * in the same argument order. That one provider stays unresolved, so the controller is built only
 * when, and if, the processor asks for it, not when the processor is created. The factory keeps no
 * other state and caches nothing.
 */
package com.jalnoria.android.chat.messages;

import android.content.Context;

import com.jalnoria.android.chat.call.LChatToCallController;
import com.jalnoria.android.chat.contacts.ContactsUpdater;
import com.jalnoria.android.chat.contacts.WeakContactReconciler;
import com.jalnoria.android.chat.crypto.GroupCryptoRepo;
import com.jalnoria.android.chat.focus.GroupFocusRepository;
import com.jalnoria.android.chat.group.GroupUpdater;
import com.jalnoria.android.chat.group.GroupUtil;
import com.jalnoria.android.chat.message.ConversationUnreadMarker;
import com.jalnoria.android.chat.message.LocalMessageCreator;
import com.jalnoria.android.chat.setting.ConversationSettingsManager;
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager;
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jalnoria.android.messageserialization.MessageStore;

/**
 * Implements Factory, so it can be used wherever a Provider of MessageContentProcessor is
 * expected. Its get is the only path here that builds one from the stored providers.
 */
public final class MessageContentProcessor_Factory implements Factory<MessageContentProcessor> {
  private final Provider<Context> contextProvider;

  private final Provider<DBRoomStore> dbRoomStoreProvider;

  private final Provider<MessageStore> messageStoreProvider;

  private final Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider;

  private final Provider<ContactsUpdater> contactsUpdaterProvider;

  private final Provider<GroupUpdater> groupUpdaterProvider;

  private final Provider<MessageArchiveManager> messageArchiveManagerProvider;

  /**
   * Unlike the other fields, this provider is handed to the processor itself instead of being
   * resolved in get. Its get is therefore called by the processor on its own schedule, possibly
   * many times or never.
   */
  private final Provider<LChatToCallController> lCallManagerProvider;

  private final Provider<ReceiptMessageHelper> receiptMessageHelperProvider;

  private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

  private final Provider<ConversationSettingsManager> conversationSettingsManagerProvider;

  private final Provider<ConversationSettingsApplier> settingsApplierProvider;

  private final Provider<LocalMessageCreator> localMessageCreatorProvider;

  private final Provider<GroupCryptoRepo> groupCryptoRepoProvider;

  private final Provider<GroupUtil> groupUtilProvider;

  private final Provider<WeakContactReconciler> weakContactReconcilerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider;

  private final Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider;

  private final Provider<GroupFocusRepository> groupFocusRepositoryProvider;

  /**
   * Only assigns the twenty providers and resolves none of them, so constructing the factory
   * cannot fail because a dependency cannot be built.
   */
  private MessageContentProcessor_Factory(Provider<Context> contextProvider,
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<MessageStore> messageStoreProvider,
      Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider,
      Provider<ContactsUpdater> contactsUpdaterProvider,
      Provider<GroupUpdater> groupUpdaterProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<LChatToCallController> lCallManagerProvider,
      Provider<ReceiptMessageHelper> receiptMessageHelperProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<ConversationSettingsApplier> settingsApplierProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<WeakContactReconciler> weakContactReconcilerProvider, Provider<Gson> gsonProvider,
      Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider,
      Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider,
      Provider<GroupFocusRepository> groupFocusRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.dbRoomStoreProvider = dbRoomStoreProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.asyncMessageJobsManagerProvider = asyncMessageJobsManagerProvider;
    this.contactsUpdaterProvider = contactsUpdaterProvider;
    this.groupUpdaterProvider = groupUpdaterProvider;
    this.messageArchiveManagerProvider = messageArchiveManagerProvider;
    this.lCallManagerProvider = lCallManagerProvider;
    this.receiptMessageHelperProvider = receiptMessageHelperProvider;
    this.messageNotificationUtilProvider = messageNotificationUtilProvider;
    this.conversationSettingsManagerProvider = conversationSettingsManagerProvider;
    this.settingsApplierProvider = settingsApplierProvider;
    this.localMessageCreatorProvider = localMessageCreatorProvider;
    this.groupCryptoRepoProvider = groupCryptoRepoProvider;
    this.groupUtilProvider = groupUtilProvider;
    this.weakContactReconcilerProvider = weakContactReconcilerProvider;
    this.gsonProvider = gsonProvider;
    this.conversationUnreadMarkerProvider = conversationUnreadMarkerProvider;
    this.criticalAlertHighlightWriterProvider = criticalAlertHighlightWriterProvider;
    this.groupFocusRepositoryProvider = groupFocusRepositoryProvider;
  }

  @Override
  public MessageContentProcessor get() {
    // Arguments are evaluated left to right, so Context is resolved first and GroupFocusRepository
    // last, with the LChatToCallController slot filled by the unresolved provider. If any get
    // throws, the providers after it are skipped and no processor is built. The field is declared
    // as dagger.internal.Provider while newInstance expects javax.inject.Provider; this compiles
    // because the former extends the latter. Each call yields a fresh processor.
    return newInstance(contextProvider.get(), dbRoomStoreProvider.get(), messageStoreProvider.get(), asyncMessageJobsManagerProvider.get(), contactsUpdaterProvider.get(), groupUpdaterProvider.get(), messageArchiveManagerProvider.get(), lCallManagerProvider, receiptMessageHelperProvider.get(), messageNotificationUtilProvider.get(), conversationSettingsManagerProvider.get(), settingsApplierProvider.get(), localMessageCreatorProvider.get(), groupCryptoRepoProvider.get(), groupUtilProvider.get(), weakContactReconcilerProvider.get(), gsonProvider.get(), conversationUnreadMarkerProvider.get(), criticalAlertHighlightWriterProvider.get(), groupFocusRepositoryProvider.get());
  }

  /**
   * Static entry point that takes the providers in the same order the constructor stores them. It
   * calls none of them, so a factory can exist before any of its dependencies can be built.
   */
  public static MessageContentProcessor_Factory create(Provider<Context> contextProvider,
      Provider<DBRoomStore> dbRoomStoreProvider, Provider<MessageStore> messageStoreProvider,
      Provider<AsyncMessageJobsManager> asyncMessageJobsManagerProvider,
      Provider<ContactsUpdater> contactsUpdaterProvider,
      Provider<GroupUpdater> groupUpdaterProvider,
      Provider<MessageArchiveManager> messageArchiveManagerProvider,
      Provider<LChatToCallController> lCallManagerProvider,
      Provider<ReceiptMessageHelper> receiptMessageHelperProvider,
      Provider<MessageNotificationUtil> messageNotificationUtilProvider,
      Provider<ConversationSettingsManager> conversationSettingsManagerProvider,
      Provider<ConversationSettingsApplier> settingsApplierProvider,
      Provider<LocalMessageCreator> localMessageCreatorProvider,
      Provider<GroupCryptoRepo> groupCryptoRepoProvider, Provider<GroupUtil> groupUtilProvider,
      Provider<WeakContactReconciler> weakContactReconcilerProvider, Provider<Gson> gsonProvider,
      Provider<ConversationUnreadMarker> conversationUnreadMarkerProvider,
      Provider<CriticalAlertHighlightWriter> criticalAlertHighlightWriterProvider,
      Provider<GroupFocusRepository> groupFocusRepositoryProvider) {
    return new MessageContentProcessor_Factory(contextProvider, dbRoomStoreProvider, messageStoreProvider, asyncMessageJobsManagerProvider, contactsUpdaterProvider, groupUpdaterProvider, messageArchiveManagerProvider, lCallManagerProvider, receiptMessageHelperProvider, messageNotificationUtilProvider, conversationSettingsManagerProvider, settingsApplierProvider, localMessageCreatorProvider, groupCryptoRepoProvider, groupUtilProvider, weakContactReconcilerProvider, gsonProvider, conversationUnreadMarkerProvider, criticalAlertHighlightWriterProvider, groupFocusRepositoryProvider);
  }

  /**
   * Takes nineteen resolved objects and one javax.inject.Provider. A caller building the processor
   * by hand must supply a provider for the call controller, not an instance; since that interface
   * has a single method, a lambda returning a ready controller will do.
   */
  public static MessageContentProcessor newInstance(Context context, DBRoomStore dbRoomStore,
      MessageStore messageStore, AsyncMessageJobsManager asyncMessageJobsManager,
      ContactsUpdater contactsUpdater, GroupUpdater groupUpdater,
      MessageArchiveManager messageArchiveManager,
      javax.inject.Provider<LChatToCallController> lCallManagerProvider,
      ReceiptMessageHelper receiptMessageHelper,
      MessageNotificationUtil messageNotificationUtil,
      ConversationSettingsManager conversationSettingsManager,
      ConversationSettingsApplier settingsApplier, LocalMessageCreator localMessageCreator,
      GroupCryptoRepo groupCryptoRepo, GroupUtil groupUtil,
      WeakContactReconciler weakContactReconciler, Gson gson,
      ConversationUnreadMarker conversationUnreadMarker,
      CriticalAlertHighlightWriter criticalAlertHighlightWriter,
      GroupFocusRepository groupFocusRepository) {
    // Passes every argument on unchanged and unchecked, so a null among them reaches
    // MessageContentProcessor's constructor as is.
    return new MessageContentProcessor(context, dbRoomStore, messageStore, asyncMessageJobsManager, contactsUpdater, groupUpdater, messageArchiveManager, lCallManagerProvider, receiptMessageHelper, messageNotificationUtil, conversationSettingsManager, settingsApplier, localMessageCreator, groupCryptoRepo, groupUtil, weakContactReconciler, gson, conversationUnreadMarker, criticalAlertHighlightWriter, groupFocusRepository);
  }
}
