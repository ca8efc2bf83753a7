/*
 * Fills two fields of a TranslateBottomSheetFragment: a translate queue and a model store. create
 * wraps the two providers in an injector. Each injectMembers call pulls one value from each
 * provider and passes it to a public static setter that writes the field directly.
 */
package com.jalnoria.android.chat.ui.textpreview;

import com.jalnoria.android.chat.translate.TranslateQueue;
import com.jalnoria.android.chat.translate.model.TranslateModelStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TranslateBottomSheetFragment_MembersInjector implements MembersInjector<TranslateBottomSheetFragment> {
    private final Provider<TranslateQueue> translateQueueProvider;

    private final Provider<TranslateModelStore> modelStoreProvider;

    /**
     * The constructor is private, so create is the only way to build an injector.
     */
    private TranslateBottomSheetFragment_MembersInjector(Provider<TranslateQueue> translateQueueProvider,
                                                  Provider<TranslateModelStore> modelStoreProvider) {
        this.translateQueueProvider = translateQueueProvider;
        this.modelStoreProvider = modelStoreProvider;
    }

    @Override
    public void injectMembers(TranslateBottomSheetFragment instance) {
        // The queue is set before the model store. A throwing provider leaves the store unset.
        injectTranslateQueue(instance, translateQueueProvider.get());
        injectModelStore(instance, modelStoreProvider.get());
    }

    public static MembersInjector<TranslateBottomSheetFragment> create(Provider<TranslateQueue> translateQueueProvider, Provider<TranslateModelStore> modelStoreProvider) {
        return new TranslateBottomSheetFragment_MembersInjector(translateQueueProvider, modelStoreProvider);
    }

    public static void injectTranslateQueue(TranslateBottomSheetFragment instance,
                                            TranslateQueue translateQueue) {
        instance.translateQueue = translateQueue;
    }

    public static void injectModelStore(TranslateBottomSheetFragment instance,
                                        TranslateModelStore modelStore) {
        // Null is stored as given; nothing here checks it.
        instance.modelStore = modelStore;
    }
}
