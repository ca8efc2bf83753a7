/*
 * A settings page for editing and saving a single ID string, drawn with Compose inside the
 * fragment's own ComposeView. The fragment seeds the view model with the "id" argument, then sends
 * each text edit and the save tap to it as intents through model.dispatch, and renders from
 * model.state. The state's busy flag drives a page wait and disables the form, its error text
 * appears under the field, and its completed flag locks the form and pops the page from the detail
 * navigation. newInstance stores the starting ID under the same "id" key that onViewCreated reads.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.input.JalnoriaClearableTextField
import com.jalnoria.android.base.ui.compose.input.JalnoriaTextFieldStyle
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailKeyboard
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.setting.viewmodel.SetCustomIdContract
import com.jalnoria.android.setting.viewmodel.SetCustomIdViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SetCustomIdFragment : Hilt_SetCustomIdFragment(), SettingsIdiomPage {
    /**
     * Scoped to this fragment by viewModels(), so the model and its state outlive view recreation,
     * such as a configuration change.
     */
    private val model: SetCustomIdViewModel by viewModels()

    /**
     * Returns an empty ComposeView; onViewCreated casts the view back to ComposeView to set
     * content, so this must stay a ComposeView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Compose 跟随视图树的生命周期销毁。
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

    /**
     * Runs on every view creation, so Initialize is sent again each time the view is rebuilt. A
     * missing arguments bundle or a missing "id" both become "" through orEmpty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 用 arguments 中的 id 初始化输入内容。
        model.dispatch(SetCustomIdContract.Intent.Initialize(arguments?.getString("id").orEmpty()))
        detailKeyboard(false, {}, savedInstanceState)
        // busy 期间等待，见 `waitWhileVisibleTop`。
        waitWhileVisibleTop(
            model.state.map { it.busy },
            PageWait(this),
        )
        (view as ComposeView).setContent {
            val state by model.state.collectAsState()
            // The field reads this local value, not state.input, so typed text shows at once. It
            // is seeded from the model's input only on first composition for this model, so later
            // input changes made by the model itself are not shown here.
            val inputValue = remember(model) { mutableStateOf(model.state.value.input) }
            val immersive = ownsWindow()
            JalnoriaTheme(ownsWindow = immersive) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(JalnoriaTheme.colors.bg)
                        .detailPageInsets(containerPadsBottom(), true),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    TitleBar(
                        title = stringResource(R.string.settings_contact_ID_title),
                        showBackButton = DualPaneUtils.showsDetailBackButton(this@SetCustomIdFragment),
                        onBack = remember(this@SetCustomIdFragment) {
                            { detailNavigation().pop(this@SetCustomIdFragment) }
                        },
                    )
                    // weight(1f) gives this column the height left under the title bar, and it
                    // scrolls when the content is taller than that.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = JalnoriaSettingsDefaults.pageInset)
                            .padding(top = JalnoriaSettingsDefaults.firstGroupSpacing),
                        verticalArrangement = Arrangement.spacedBy(JalnoriaSettingsDefaults.groupSpacing),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The field is disabled while busy or after completion and takes a single
                        // line of at most 20 characters. A null state.error means no error styling
                        // and no supporting text.
                        JalnoriaClearableTextField(
                            value = inputValue.value,
                            onValueChange = remember(inputValue, this@SetCustomIdFragment) {
                                { it: String ->
                                    inputValue.value = it
                                    // Each keystroke updates the local value first and then tells
                                    // the model, which can recompute valid and error from the new
                                    // text.
                                    model.dispatch(SetCustomIdContract.Intent.ChangeInput(it))
                                }
                            },
                            onClear = remember(inputValue, this@SetCustomIdFragment) {
                                {
                                    // Clearing resets the local value and the model together, so
                                    // the field and the state stay in step.
                                    inputValue.value = ""
                                    model.dispatch(SetCustomIdContract.Intent.ChangeInput(""))
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            hint = stringResource(R.string.settings_contact_ID_input_hint),
                            style = JalnoriaTextFieldStyle.Form,
                            enabled = !state.busy && !state.completed,
                            isError = state.error != null,
                            supportingText = state.error,
                            maxLines = 1,
                            maxLength = 20,
                        )
                        Text(
                            text = stringResource(R.string.settings_contact_ID_valid_tip),
                            style = JalnoriaTheme.typography.p3,
                            color = JalnoriaTheme.colors.textSecondary,
                        )
                        // Save is enabled only when all three checks pass. For example, with
                        // busy=false, completed=false and valid=true the button is enabled;
                        // busy=true alone turns it off.
                        JalnoriaButton(
                            text = stringResource(R.string.settings_contact_ID_button_save),
                            onClick = remember(this@SetCustomIdFragment) {
                                { model.dispatch(SetCustomIdContract.Intent.Save) }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !state.busy && !state.completed && state.valid,
                        )
                    }
                }
            }
        }
        // 保存完成后关闭当前页。
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection follows detailBackOwner() rather than the view's own lifecycle. It runs
            // only while that owner is at least STARTED, stops below that state and restarts on
            // return. The launch itself ends when the view is destroyed.
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The flow delivers the current completed value as soon as collection starts, so a
                // page that is already completed is popped right away.
                model.state.map { it.completed }.collect { completed ->
                    if (completed) {
                        detailNavigation().pop(this@SetCustomIdFragment)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores initialId under "id", the key onViewCreated reads to send Initialize.
         */
        fun newInstance(initialId: String): SetCustomIdFragment =
            SetCustomIdFragment().apply {
                arguments = Bundle().apply {
                    putString("id", initialId)
                }
            }
    }
}
