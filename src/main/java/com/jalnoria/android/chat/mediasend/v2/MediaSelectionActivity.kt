package com.jalnoria.android.chat.mediasend.v2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.jalnoria.android.base.BaseActivity
import com.jalnoria.android.chat.mediasend.v2.review.MediaReviewFragment

/**
 * Hosts the review of picked photos and videos ([MediaReviewFragment]); its result, the media to
 * send and a text, goes back to the composer. Extras: "media" (LocalMedia list),
 * "confidential_mode", "show_confidential_toggle", "conversation_id".
 */
class MediaSelectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FragmentContainerView(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, MediaReviewFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }

    companion object {
        const val EXTRA_MEDIA = "media"
        const val EXTRA_BODY = "body"
    }
}
