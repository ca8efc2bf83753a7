/*
 * Produces a new random avatar file path and a random name as a pair, after deleting the
 * fragment's current random avatar file.
 */
package com.jalnoria.android.login

import android.content.Context

import com.jalnoria.android.chat.common.AvatarUtil

internal class RandomAvatarAndNameGenerator(
    private val fragment: ContactProfileSettingFragment,
    private val context: Context
) {
    suspend fun generate(): Pair<String, String> {
        fragment.deleteCurrentRandomAvatarFile()
        val randomAvatarPath = AvatarUtil.generateRandomAvatarFile()
        val randomName = RandomNameUtil.getRandomName(context)
        return randomAvatarPath to randomName
    }
}
