package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.migration.model.MigrationError

/** restore 的终态结果。 */
sealed interface RestoreResult {
    /** 恢复成功，调用方进入重新登录。 */
    data object ReadyForSignIn : RestoreResult

    /** 恢复被拒绝。 */
    data class Rejected(val error: MigrationError) : RestoreResult

    /** 恢复失败。 */
    data class Failed(val error: MigrationError) : RestoreResult
}
