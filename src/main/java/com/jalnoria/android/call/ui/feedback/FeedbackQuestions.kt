package com.jalnoria.android.call.ui.feedback

import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R

/** The steps of the call feedback sheet. */
sealed interface FeedbackViewState {
    data object Rating : FeedbackViewState
    data object Question : FeedbackViewState
    data object Dismissed : FeedbackViewState
}

/** One tab of the question step: [key] names the question in the request, [reasons] its answers in order. */
data class FeedbackQuestionTab(val key: String, val title: String, val reasons: List<String>)

/** The audio, video and other tabs of the question step. */
fun createFeedbackQuestionTabs(): List<FeedbackQuestionTab> {
    fun tab(key: String, title: Int, vararg reasons: Int) = FeedbackQuestionTab(key, ResUtils.getString(title), reasons.map { ResUtils.getString(it) })
    return listOf(
        tab(
            "audio", R.string.call_rating_question_category_audio,
            R.string.call_rating_question_audio_0, R.string.call_rating_question_audio_1, R.string.call_rating_question_audio_2,
            R.string.call_rating_question_audio_3, R.string.call_rating_question_audio_4, R.string.call_rating_question_audio_5,
            R.string.call_rating_question_audio_6,
        ),
        tab(
            "video", R.string.call_rating_question_category_video,
            R.string.call_rating_question_video_0, R.string.call_rating_question_video_1, R.string.call_rating_question_video_2,
            R.string.call_rating_question_video_3, R.string.call_rating_question_video_4, R.string.call_rating_question_video_5,
        ),
        tab(
            "other", R.string.call_rating_question_category_other,
            R.string.call_rating_question_other_0, R.string.call_rating_question_other_1, R.string.call_rating_question_other_2,
        ),
    )
}
