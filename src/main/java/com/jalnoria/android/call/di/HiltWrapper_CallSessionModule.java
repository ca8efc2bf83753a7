/*
 * Bundles CallSessionModule, so any component that installs this module also receives its
 * bindings.
 */
package com.jalnoria.android.call.di;

@dagger.Module(
    includes = {
        CallSessionModule.class
    }
)
public final class HiltWrapper_CallSessionModule {
}
