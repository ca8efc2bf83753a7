package com.jalnoria.android.base.user;

import androidx.annotation.Nullable;

/**
 * Read side of {@link UserManager}. Declared in Java so that Kotlin callers may read it both as
 * {@code userData} and as {@code getUserData()}.
 */
public interface UserDataProvider {
    /** The signed-in user's data; null until the stored data has been loaded. */
    @Nullable
    UserData getUserData();
}
