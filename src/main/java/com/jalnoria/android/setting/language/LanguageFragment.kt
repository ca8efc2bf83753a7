/*
 * Shows a language settings page in Compose inside a fragment, and when the user picks a different
 * language it asks for a restart before saving the choice and relaunching the app. onCreateView
 * hosts LanguagePage, whose list passes taps to onLanguageSelected. That method returns early for
 * the current choice and builds the dialog text from the target locale. The dialog's lifetime is
 * tied both to the view and to this page staying on top. Confirming saves the locale, starts the
 * launch intent with a cleared task and then ends the process.
 */
package com.jalnoria.android.setting.language

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.LanguageData
import com.jalnoria.android.base.utils.LanguageUtils
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.system.exitProcess

@AndroidEntryPoint
class LanguageFragment : Hilt_LanguageFragment(), SettingsIdiomPage {

    companion object {
        fun newInstance() = LanguageFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is released when the fragment's view is destroyed rather than the
        // fragment itself, so returning from the back stack builds the content again in a new
        // view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                LanguagePage()
            }
        }
    }

    @Composable
private fun LanguagePage() {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .detailPageInsets(containerPadsBottom())
            .background(JalnoriaTheme.colors.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both remember calls are keyed on the fragment, so the back and select lambdas stay the
        // same instances across recompositions instead of being recreated each time.
        TitleBar(
            title = getString(R.string.me_language),
            showBackButton = DualPaneUtils.showsDetailBackButton(this@LanguageFragment),
            onBack = remember(this@LanguageFragment) { {
                detailNavigation().pop(this@LanguageFragment)
            } }
        )

        // Not remembered, so the list is read again on every recomposition of LanguagePage.
        val languageList = LanguageUtils.getLanguageList(context)
        LanguageSettingsContent(
            languages = languageList,
            onSelect = remember(this@LanguageFragment) { ::onLanguageSelected }
        )
    }
}

    /**
     * Handles a tap on a language row; nothing is saved unless the user confirms the restart
     * dialog.
     */
    private fun onLanguageSelected(languageData: LanguageData) {
        val context = requireContext()

        // 检查是否是当前语言，没有变化不处理
        if (LanguageUtils.isCurrentChoice(context, languageData.locale)) {
            return
        }

        // 显示重启确认对话框（使用目标语言显示对话框内容）
        val titleString =
            ResUtils.getLocaleStringResource(
                context,
                languageData.locale,
                com.jalnoria.android.R.string.language_restart_required
            )

        val messageString =
            ResUtils.getLocaleStringResource(
                context,
                languageData.locale,
                com.jalnoria.android.R.string.language_restart_tips
            )

        val confirmString =
            ResUtils.getLocaleStringResource(
                context,
                languageData.locale,
                com.jalnoria.android.R.string.language_restart
            )

        val cancelString =
            ResUtils.getLocaleStringResource(
                context,
                languageData.locale,
                com.jalnoria.android.R.string.language_restart_cancel
            )

        // The handle is kept for the dismissal hook below; it may be null, as the safe call there
        // shows, in which case that hook does nothing.
        val dialog = dismissWithView(
            ComposeDialogManager.showMessageDialog(
                context = context,
                title = titleString,
                message = messageString,
                confirmText = confirmString,
                cancelText = cancelString,
                onConfirm = {
                    LanguageUtils.saveLanguage(context, languageData.locale)

                    val i = context.packageManager
                        .getLaunchIntentForPackage(context.packageName)
                    if (i != null) {
                        // If the package has no launch intent, no activity is started, but the
                        // process is still ended below.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // The relaunch request is made before the process is killed, so a new
                        // start is already requested when the old process ends. Ending the process
                        // leaves no state from the previous language in memory.
                        startActivity(i)
                    }

                    android.os.Process.killProcess(android.os.Process.myPid())
                    exitProcess(0)
                },
                onCancel = {
                    // 用户取消，不做任何操作
                }
            )
        )

        // Closes the dialog when this page stops being the visible top one, so an unanswered
        // prompt does not stay over another page.
        dismissWhenLeavingVisibleTop { dialog?.dismiss() }
    }
}
