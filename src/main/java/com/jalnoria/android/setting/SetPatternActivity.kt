/*
 * Runs a two-step pattern entry on a PatternLockView. onPatternComplete feeds each finished
 * drawing to onDrawn, which picks the step from drawn and the dot count, and show sets the title
 * and tip for that step. The first drawing is held in drawn, and the second must equal it exactly.
 * A match stores the digest, resets the pattern attempts and returns RESULT_OK with the caller's
 * request id.
 */
package com.jalnoria.android.setting

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.jalnoria.android.R
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.widget.PatternLockView
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.ScreenLockActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sets the pattern lock: the pattern (dot ids joined by commas, as the lock screen reads it) is
 * drawn twice and stored as its digest. Started by the screen-lock page after verification; answers
 * RESULT_OK with its request id.
 */
@AndroidEntryPoint
class SetPatternActivity : Hilt_SetPatternActivity() {

    @Inject
    lateinit var userManager: UserManager

    /**
     * This is null while waiting for the first drawing, then holds that drawing until the
     * confirmation. A mismatch sets it back to null.
     */
    private var drawn: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pattern)
        findViewById<android.view.View>(R.id.ib_back).setOnClickListener { finish() }
        val lock = findViewById<PatternLockView>(R.id.pattern_lock_view)
        // The dots are joined with commas, for example dots 1, 2, 3 and 6 give "1,2,3,6". The
        // count is passed separately for the length check.
        lock.onPatternComplete = { dots -> onDrawn(lock, dots.joinToString(","), dots.size) }
        show(R.string.settings_pattern_draw_title, R.string.settings_pattern_draw_subtitle)
    }

    private fun onDrawn(lock: PatternLockView, pattern: String, dots: Int) {
        val first = drawn
        when {
            // Only the first drawing is checked against the minimum dot count. The confirmation
            // only has to equal it.
            first == null && dots < ScreenLockActivity.MIN_PATTERN_DOTS -> {
                lock.showError()
                show(R.string.settings_pattern_draw_title, R.string.settings_pattern_too_short)
            }
            first == null -> {
                drawn = pattern
                // The view is cleared so the confirmation is drawn on an empty grid.
                lock.clear()
                show(R.string.settings_pattern_confirm_title, R.string.settings_pattern_confirm_subtitle)
            }
            first != pattern -> {
                // A mismatch restarts from the first step rather than asking for another
                // confirmation attempt.
                drawn = null
                lock.showError()
                show(R.string.settings_pattern_draw_title, R.string.settings_pattern_not_match)
            }
            else -> {
                userManager.update {
                    // The digest is keyed by the account, or by an empty string when there is
                    // none. The attempt count restarts at 0 for the new pattern.
                    this.pattern = ScreenLockActivity.digest(account.orEmpty(), pattern)
                    patternAttempts = 0
                }
                ToastUtil.show(R.string.settings_pattern_success_title)
                setResult(RESULT_OK, Intent().putExtra(ScreenLockActivity.EXTRA_REQUEST_ID, intent.getStringExtra(ScreenLockActivity.EXTRA_REQUEST_ID)))
                finish()
            }
        }
    }

    /**
     * Both arguments are string resource ids, and every step sets the title and the tip together.
     */
    private fun show(title: Int, tips: Int) {
        findViewById<TextView>(R.id.tv_title).setText(title)
        findViewById<TextView>(R.id.tv_tips).setText(tips)
    }
}
