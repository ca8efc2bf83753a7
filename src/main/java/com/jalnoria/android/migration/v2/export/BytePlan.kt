package com.jalnoria.android.migration.v2.export

/** Where an attachment's carried bytes are read from: its at-rest ciphertext file. */
data class BytePlan(val encryptPath: String)
