// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R

import kotlinx.coroutines.channels.Channel

//from ConstraintLayout.kt
internal class ShowParticipantsListConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: androidx.constraintlayout.compose.ConstraintLayoutScope,
    private val channel: Channel<*>,
    private val start: MutableState<*>,
    private val end: MutableState<*>,
    private val handleInviteUsersClick: () -> Unit,
    private val viewModel: LCallViewModel,
    private val participants: List<*>,
) : Function2<Composer, Int, Unit> {

    // Header of the participants list: add button, title with the participant count and close button.
    private val content: @Composable () -> Unit = {
        with(scope) {
            val (closeButton, title, addButton) = createRefs()
            // The click object is remembered with handleInviteUsersClick and viewModel as keys, so
            // it is rebuilt only when one of them changes; the constraint object has no keys, so
            // one instance lasts for the life of this composition.
            Surface(
                onClick = remember(handleInviteUsersClick, viewModel) {
                    ShowParticipantsListInviteClick(handleInviteUsersClick, viewModel)
                },
                modifier = Modifier
                    .testTag("call_participants_btn_add")
                    .constrainAs(addButton, remember { ShowParticipantsListAddButtonConstraints })
                    .size(20.dp),
                color = Color.Transparent,
                content = ShowParticipantsListIcons.addIcon,
            )
            val titleModifier = Modifier
                .testTag("call_participants_title")
                .constrainAs(title, remember { ShowParticipantsListTitleConstraints })
            // The title appends the list size in parentheses to the resource string, so three
            // participants give the string followed by " (3)", and maxLines = 1 keeps it to one
            // line.
            Text(
                text = ResUtils.getString(R.string.call_attendees) + " (" + participants.size + ")",
                modifier = titleModifier,
                color = Color.White,
                maxLines = 1,
                style = JalnoriaTheme.typography.p3,
            )
            Surface(
                onClick = remember(viewModel) { ShowParticipantsListCloseClick(viewModel) },
                modifier = Modifier
                    .testTag("call_participants_btn_close")
                    .constrainAs(closeButton, remember { ShowParticipantsListCloseButtonConstraints })
                    .size(20.dp),
                color = Color.Transparent,
                content = ShowParticipantsListIcons.closeIcon,
            )
        }
    }

    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, i: Int) {
        // When the low two bits of the changed flags equal 2 and the composer allows skipping, the
        // previous output is kept as it is: no trace is written, no state is written and no side
        // effect is recorded.
        if ((i and 0b0011) == 0b010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    i,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> " +
                            "(ConstraintLayout.kt:371)"
                )
            }
            // ShowParticipantsListMeasurePolicy.measure reads this same state. If the state was
            // created with a never-equal policy, each recomposition of the content therefore
            // schedules a remeasure.
            contentTracker.value = Unit
            if (compositionSource.value == CompositionSource.Unknown) { //only the first composition records the source
                compositionSource.value = CompositionSource.Content
            }


            // The scope is cleared before the content runs, so createRefs and constrainAs build
            // this pass's references and constraints from a fresh scope rather than adding to the
            // previous pass.
            scope.reset()

            // The replace group with a fixed key keeps the content's slots in their own group,
            // apart from the effect slot that is remembered after it.
            composer.startReplaceGroup(-437044973)
            // a composable lambda is compiled to a (Composer, Int) function
            val composableContent = content as (Composer, Int) -> Unit
            // A changed value of 0 gives the lambda no reason to skip, so the header is emitted
            // again every time this function runs past the skip check.
            composableContent(composer, 0)
            composer.endReplaceGroup()

            // Non-short-circuit `or` is used so that both changedInstance calls always run,
            // because each one reads and updates its own slot; with `||`, a change in scope would
            // skip the channel check and shift the slots that follow.
            val keysChanged = composer.changedInstance(scope) or composer.changedInstance(channel)
            var effect = composer.rememberedValue()
            // The effect is rebuilt on the first composition, when nothing is remembered yet and
            // the slot returns Composer.Empty, or when the scope or channel instance differs from
            // the last pass.
            if (keysChanged || effect === Composer.Empty) {
                effect = ShowParticipantsListConstraintSideEffect(
                    scope = scope,
                    start = start,
                    end = end,
                    channel = channel
                )
                composer.updateRememberedValue(effect)
            }
            // The effect is recorded on every pass that is not skipped, not only when it is
            // rebuilt. The composer runs it after the composition is applied.
            composer.recordSideEffect(effect as () -> Unit)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
