package com.jalnoria.android.startup.prompt

import androidx.annotation.StringRes
import com.jalnoria.android.chat.R

/**
 * Security posture warnings, each with the string resource of its message.
 */
enum class SecurityWarning(@StringRes val messageRes: Int) {
    /**
     * Declaration order fixes each entry's ordinal and its place in values().
     */
    SIGNATURE(R.string.app_sign_error_tips),
    EMULATOR(R.string.emulator_risk_tips),
    ROOT(R.string.root_risk_tips);
}
