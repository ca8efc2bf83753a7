/*
 * Data holder pairing an integer read status with a read-contact count.
 */
package com.jalnoria.android.chat.message

data class ReadStatusResult(
    val readStatus: Int,
    val readContactNumber: Int
)
