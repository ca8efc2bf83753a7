package com.jalnoria.android.chat.jobs

/** One stored job row, kept by [WcdbJobStorage] through [DBJobSpecModel]. */
class JobSpecModel {
    var id: String? = null
    var factoryKey: String? = null
    var queue: String? = null
    var createTime: Long = 0L
    var nextRunAt: Long = 0L
    var runAttempt: Int = 0
    var maxAttempts: Int = 0
    var lifespan: Long = 0L
    /** Constraint names joined by commas. */
    var constraints: String? = null
    var serializedData: String? = null
    var creatorLogin: String? = null
}
