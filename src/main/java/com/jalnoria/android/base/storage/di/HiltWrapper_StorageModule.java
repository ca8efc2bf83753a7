/*
 * Wraps StorageModule as an included module so its bindings enter the graph.
 */
package com.jalnoria.android.base.storage.di;

@dagger.Module(includes = {
    StorageModule.class
})
public final class HiltWrapper_StorageModule {
}
