/*
 * Supplies ChatForwardMessageViewModel objects through one shared, stateless factory. create
 * always returns the same holder instance, while each get() builds a new view model with the
 * no-argument constructor.
 */
package com.jalnoria.android.chat.ui.mvi;

import dagger.internal.Factory;

public final class ChatForwardMessageViewModel_Factory implements Factory<ChatForwardMessageViewModel> {
    @Override
    public ChatForwardMessageViewModel get() {
        return newInstance();
    }

    public static ChatForwardMessageViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialization of the holder creates INSTANCE once, on first use by create.
     */
    private static final class InstanceHolder {
        static final ChatForwardMessageViewModel_Factory INSTANCE = new ChatForwardMessageViewModel_Factory();
    }

    public static ChatForwardMessageViewModel newInstance() {
        return new ChatForwardMessageViewModel();
    }
}
