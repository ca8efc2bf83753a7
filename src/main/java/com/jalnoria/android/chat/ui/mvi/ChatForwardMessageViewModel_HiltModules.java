/*
 * Registers ChatForwardMessageViewModel in Hilt's view-model maps. One module binds the class into
 * a map of ViewModel entries, and the other adds a true entry under the same class key.
 */
package com.jalnoria.android.chat.ui.mvi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatForwardMessageViewModel_HiltModules {
    /**
     * The private constructor means the outer class only groups the two modules.
     */
    private ChatForwardMessageViewModel_HiltModules() {
    }

    @Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(ChatForwardMessageViewModel.class)
        public abstract ViewModel binds(ChatForwardMessageViewModel vm);
    }

    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ChatForwardMessageViewModel.class)
        public static boolean provide() {
            // The value is a constant true; the key is what matters.
            return true;
        }
    }
}
