/*
 * onCreateView reads the text argument and picks the target language from the default locale. It
 * composes a column with the original text above a result line. produceState starts translate
 * once, when the view enters composition. Until translate returns, the line shows a translating
 * message; after that it shows the translation, the original again for a same-language result, or
 * a not-ready or failure message. translate waits on TranslateModelStore before handing the text
 * to TranslateQueue.
 */
package com.jalnoria.android.chat.ui.textpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.translate.TranslateLang
import com.jalnoria.android.chat.translate.TranslateMode
import com.jalnoria.android.chat.translate.TranslateQueue
import com.jalnoria.android.chat.translate.TranslateResult
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

/**
 * Translates a text selected in the text preview into the app's language (Chinese or English) and
 * shows the translation, or why there is none; a model not on the device yet is fetched first.
 */
@AndroidEntryPoint
class TranslateBottomSheetFragment : Hilt_TranslateBottomSheetFragment() {

    @Inject lateinit var translateQueue: TranslateQueue
    @Inject lateinit var modelStore: TranslateModelStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // newInstance always sets this argument; orEmpty covers a missing string.
        val text = requireArguments().getString(ARG_TEXT).orEmpty()
        // Chinese when the device language equals ZH's code, English for any other language.
        val target = if (Locale.getDefault().language == TranslateLang.ZH.code) TranslateLang.ZH else TranslateLang.EN
        return ComposeView(requireContext()).apply {
            setContent {
                // No keys are given, so the translation runs once per composition of this view,
                // and the result stays fixed after it arrives.
                val result by produceState<TranslateResult?>(null) { value = translate(text, target) }
                JalnoriaTheme(ownsWindow = false) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text(text)
                        Text(
                            when (val shown = result) {
                                null -> stringResource(R.string.chat_translating)
                                is TranslateResult.Translated -> shown.text
                                // Source and target languages match, so the original text is
                                // repeated.
                                TranslateResult.SameLanguage -> text
                                is TranslateResult.ModelNotReady -> stringResource(R.string.chat_translate_model_not_ready_short)
                                is TranslateResult.Unsupported, is TranslateResult.Failed -> stringResource(R.string.chat_translate_fail)
                            },
                        )
                    }
                }
            }
        }
    }

    /** A manual translation: a missing model is fetched (and awaited) before the text is queued. */
    private suspend fun translate(text: String, target: TranslateLang): TranslateResult {
        // isReady short-circuits; otherwise awaitReady is waited on, and only a false result gives
        // ModelNotReady with the models the target needs.
        if (!modelStore.isReady(target) && !modelStore.awaitReady(target)) return TranslateResult.ModelNotReady(modelStore.requiredModels(target))
        // The key is built from the text's hash and the target code, so the same text sent to the
        // same target always gives the same key.
        val key = "preview#${text.hashCode()}#${target.code}#manual"
        // Submitted under owner text_preview at VISIBLE priority in MANUAL mode; the call suspends
        // until the queued result is awaited.
        return translateQueue.submit(OWNER, key, "", TranslateQueue.Priority.VISIBLE, text, target, TranslateMode.MANUAL).await()
    }

    companion object {
        const val TAG = "TranslateBottomSheet"
        private const val ARG_TEXT = "text"
        private const val OWNER = "text_preview"

        /**
         * The text travels in the arguments bundle, so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(text: String) = TranslateBottomSheetFragment().apply { arguments = bundleOf(ARG_TEXT to text) }
    }
}
