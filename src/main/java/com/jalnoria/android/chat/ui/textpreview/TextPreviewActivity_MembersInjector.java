/*
 * Fills three fields of a TextPreviewActivity: a SelectChatsUtils helper, a translation backend
 * and a notice dispatcher. create wraps the three providers in an injector, and injectMembers
 * pulls one value from each and assigns it through a public static setter. SelectChatsUtils has
 * its own members injector, so the provider's get() may itself fill that object's fields before it
 * is handed over.
 */
package com.jalnoria.android.chat.ui.textpreview;

import com.jalnoria.android.chat.message.ActivityNoticeDispatcher;
import com.jalnoria.android.chat.translate.backend.TranslateBackend;
import com.jalnoria.android.chat.ui.SelectChatsUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TextPreviewActivity_MembersInjector implements MembersInjector<TextPreviewActivity> {
    /**
     * Each provider field is final and is set once in the private constructor. A null provider
     * fails only when injectMembers calls get().
     */
    private final Provider<SelectChatsUtils> selectChatsUtilsProvider;

    private final Provider<TranslateBackend> translateBackendProvider;

    private final Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider;

    /**
     * The constructor is private, so instances come only from create, which keeps the same
     * parameter order.
     */
    private TextPreviewActivity_MembersInjector(Provider<SelectChatsUtils> selectChatsUtilsProvider,
                                                Provider<TranslateBackend> translateBackendProvider,
                                                Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider) {
        this.selectChatsUtilsProvider = selectChatsUtilsProvider;
        this.translateBackendProvider = translateBackendProvider;
        this.activityNoticeDispatcherProvider = activityNoticeDispatcherProvider;
    }

    @Override
    public void injectMembers(TextPreviewActivity instance) {
        // Fields are set in declaration order. If a get() throws, the fields after it stay unset.
        injectSelectChatsUtils(instance, selectChatsUtilsProvider.get());
        // get() is called anew on every injection, so sharing between activities depends on the
        // provider's scope.
        injectTranslateBackend(instance, translateBackendProvider.get());
        injectActivityNoticeDispatcher(instance, activityNoticeDispatcherProvider.get());
    }

    /**
     * Returns a new injector on each call, with no caching and no checks.
     */
    public static MembersInjector<TextPreviewActivity> create(Provider<SelectChatsUtils> selectChatsUtilsProvider, Provider<TranslateBackend> translateBackendProvider, Provider<ActivityNoticeDispatcher> activityNoticeDispatcherProvider) {
        return new TextPreviewActivity_MembersInjector(selectChatsUtilsProvider, translateBackendProvider, activityNoticeDispatcherProvider);
    }

    public static void injectSelectChatsUtils(TextPreviewActivity instance,
                                              SelectChatsUtils selectChatsUtils) {
        // The field is assigned directly, so it must not be private in TextPreviewActivity.
        instance.selectChatsUtils = selectChatsUtils;
    }

    public static void injectTranslateBackend(TextPreviewActivity instance,
                                              TranslateBackend translateBackend) {
        instance.translateBackend = translateBackend;
    }

    public static void injectActivityNoticeDispatcher(TextPreviewActivity instance,
                                                      ActivityNoticeDispatcher activityNoticeDispatcher) {
        instance.activityNoticeDispatcher = activityNoticeDispatcher;
    }
}
