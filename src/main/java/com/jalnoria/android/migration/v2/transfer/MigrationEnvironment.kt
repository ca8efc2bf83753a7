package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.utils.EnvironmentHelper

/**
 * The build environment of this process in its wire form.
 */
object MigrationEnvironment {

    /**
     * Maps the online build to "online" and the development build to "test"; any other
     * environment is an error.
     */
    fun wireName(helper: EnvironmentHelper): String = when (helper.getCurrentEnvironment()) {
        // Matched by equality against the helper's values; an unmatched environment throws
        // IllegalStateException.
        helper.getENVIRONMENT_ONLINE() -> "online"
        helper.getENVIRONMENT_DEVELOPMENT() -> "test"
        else -> error("unknown build environment")
    }
}
