/*
 * Fills five fields of a SingleChatSettingFragment with dependencies taken from Dagger providers:
 * two database stores, an activity provider, a notification helper and the user manager. create
 * wraps the five providers in an injector. injectMembers pulls one value from each provider and
 * passes it to a static setter that assigns the fragment's field. The setters are public, so a
 * single field can be set on its own, for example in a test.
 */
package com.jalnoria.android.chat.ui;

import com.jalnoria.android.base.activity.ActivityProvider;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.util.MessageNotificationUtil;
import com.jalnoria.android.messageserialization.db.store.DBMessageStore;
import com.jalnoria.android.messageserialization.db.store.DBRoomStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SingleChatSettingFragment_MembersInjector implements MembersInjector<SingleChatSettingFragment> {
    /**
     * All five provider fields are final and are assigned only in the private constructor. The
     * injector therefore holds a fixed set of providers for its whole life.
     */
    private final Provider<DBMessageStore> dbMessageStoreProvider;

    private final Provider<DBRoomStore> dbRoomStoreProvider;

    /**
     * This field has no Provider suffix, but it holds a Provider of ActivityProvider. get()
     * returns an ActivityProvider.
     */
    private final Provider<ActivityProvider> activityProvider;

    private final Provider<MessageNotificationUtil> messageNotificationUtilProvider;

    private final Provider<UserManager> userManagerProvider;

    /**
     * The constructor is private, so create is the only way in. The parameter order must match
     * create's call.
     */
    private SingleChatSettingFragment_MembersInjector(Provider<DBMessageStore> dbMessageStoreProvider,
                                               Provider<DBRoomStore> dbRoomStoreProvider,
                                               Provider<ActivityProvider> activityProvider,
                                               Provider<MessageNotificationUtil> messageNotificationUtilProvider,
                                               Provider<UserManager> userManagerProvider) {
        this.dbMessageStoreProvider = dbMessageStoreProvider;
        this.dbRoomStoreProvider = dbRoomStoreProvider;
        this.activityProvider = activityProvider;
        this.messageNotificationUtilProvider = messageNotificationUtilProvider;
        this.userManagerProvider = userManagerProvider;
    }

    @Override
    public void injectMembers(SingleChatSettingFragment instance) {
        // The database stores are set first and the user manager last. A provider that throws
        // leaves every field after it unset.
        injectDbMessageStore(instance, dbMessageStoreProvider.get());
        injectDbRoomStore(instance, dbRoomStoreProvider.get());
        // A new get() runs on each injection, so an instance is shared across fragments only if
        // the provider is scoped.
        injectActivityProvider(instance, activityProvider.get());
        injectMessageNotificationUtil(instance, messageNotificationUtilProvider.get());
        injectUserManager(instance, userManagerProvider.get());
    }

    /**
     * Returns a fresh injector on each call and keeps no cache. Null providers are accepted here
     * and fail only when injectMembers runs.
     */
    public static MembersInjector<SingleChatSettingFragment> create(Provider<DBMessageStore> dbMessageStoreProvider,
                                                             Provider<DBRoomStore> dbRoomStoreProvider,
                                                             Provider<ActivityProvider> activityProvider,
                                                             Provider<MessageNotificationUtil> messageNotificationUtilProvider,
                                                             Provider<UserManager> userManagerProvider) {
        return new SingleChatSettingFragment_MembersInjector(dbMessageStoreProvider, dbRoomStoreProvider, activityProvider, messageNotificationUtilProvider, userManagerProvider);
    }

    public static void injectDbMessageStore(SingleChatSettingFragment instance,
                                            DBMessageStore dbMessageStore) {
        // The assignment is direct, so the fragment's field must be visible from this package.
        instance.dbMessageStore = dbMessageStore;
    }

    public static void injectDbRoomStore(SingleChatSettingFragment instance,
                                         DBRoomStore dbRoomStore) {
        instance.dbRoomStore = dbRoomStore;
    }

    public static void injectActivityProvider(SingleChatSettingFragment instance,
                                              ActivityProvider activityProvider) {
        instance.activityProvider = activityProvider;
    }

    public static void injectMessageNotificationUtil(SingleChatSettingFragment instance,
                                                     MessageNotificationUtil messageNotificationUtil) {
        instance.messageNotificationUtil = messageNotificationUtil;
    }

    public static void injectUserManager(SingleChatSettingFragment instance, UserManager userManager) {
        // A null argument is stored as is; nothing here rejects it.
        instance.userManager = userManager;
    }
}
