package com.jalnoria.android.call.data

import androidx.annotation.StringRes
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R

/** The call voice changer's presets; [sdkKey] is what the user's setting stores and the audio pipeline is given. */
enum class VoicePreset(val sdkKey: String, @StringRes val labelRes: Int) {
    ORIGINAL("original", R.string.call_voice_preset_original),
    HIGHER("higher", R.string.call_voice_preset_higher),
    DEEPER("deeper", R.string.call_voice_preset_deeper),
    LOLI("loli", R.string.call_voice_preset_loli),
    MONSTER("monster", R.string.call_voice_preset_monster);

    fun displayText(): String = ResUtils.getString(labelRes)

    companion object {
        /** The preset stored under [key]; an unknown or missing key is the original voice. */
        fun fromSdkKey(key: String?): VoicePreset = entries.firstOrNull { it.sdkKey == key } ?: ORIGINAL
    }
}
