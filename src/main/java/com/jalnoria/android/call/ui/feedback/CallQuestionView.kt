/*
 * Renders a feedback question panel: a centered title, a row of tabs, the checkable reasons of the
 * selected tab, and cancel/submit actions. The selected tab index and the checked reasons are kept
 * in remembered Compose state, so checks persist while the user switches tabs. On submit, each
 * checked reason string is mapped back to its tab key and its position within that tab. The
 * positions are grouped per key, sorted, and passed with the rating through callInfo.toRequestBody
 * to onSubmit. Submit is enabled only while at least one reason is checked.
 */
package com.jalnoria.android.call.ui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.call.CallFeedbackRequestBody
import com.jalnoria.android.base.ui.compose.JalnoriaCheckBox
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.FeedbackCallInfo

@Composable
fun CallQuestionView(
    callInfo: FeedbackCallInfo,
    rating: Int,
    onDismiss: () -> Unit,
    onSubmit: (CallFeedbackRequestBody) -> Unit,
) {
    // Starts at the first tab, and the line after the remembered state indexes the tab list with
    // it, so createFeedbackQuestionTabs must return at least one tab.
    var selectedIndex by remember { mutableIntStateOf(0) }
    // The tabs are built once and never reassigned here, so a reason's position within its tab
    // stays fixed between display and submit.
    val tabs = remember { mutableStateOf(createFeedbackQuestionTabs()) }
    // Stores reason texts rather than indexes, and is shared by all tabs, so the same text listed
    // under two tabs shows as checked in both.
    val selectedReasons = remember { mutableStateListOf<String>() }

    val currentTab = tabs.value[selectedIndex]

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(
            space = 0.dp,
            alignment = Alignment.Top
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .width(327.dp)
                    .height(24.dp),
                verticalArrangement = Arrangement.spacedBy(
                    space = 8.dp,
                    alignment = Alignment.Top
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = ResUtils.getString(R.string.call_rating_question_title),
                    color = JalnoriaTheme.colors.textPrimary,
                    style = JalnoriaTheme.typography.h5,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // The indicator reads tabPositions with the same selectedIndex as the content, so the
        // underline moves whenever a tab click changes it.
        TabRow(
            selectedTabIndex = selectedIndex,
            containerColor = Color.Transparent,
            contentColor = Color.White,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier
                        .tabIndicatorOffset(currentTabPosition = tabPositions[selectedIndex])
                        .height(2.dp)
                        .padding(horizontal = 30.dp),
                    color = JalnoriaTheme.colors.textPrimary,
                )
            }
        ) {
            tabs.value.forEachIndexed { index, tab ->
                val onSelectTab = remember(index) { { selectedIndex = index }}
                Tab(
                    selected = selectedIndex == index,
                    onClick = onSelectTab,
                    text = {
                        Text(
                            text = tab.title,
                            color = if (selectedIndex == index) JalnoriaTheme.colors.textPrimary else JalnoriaTheme.colors.textTertiary,
                            style = JalnoriaTheme.typography.p2,
                        )
                    },
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(324.dp)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(
                space = 0.dp,
                alignment = Alignment.Top
            ),
            horizontalAlignment = Alignment.Start
        ) {
            currentTab.reasons.forEach { reason ->
                val checked = selectedReasons.contains(reason)
                // Keyed by reason; the lambda captures the state list itself, so it always edits
                // the current selection.
                val onCheckedChange: (Boolean) -> Unit = remember(reason) {
                    { isChecked: Boolean ->
                        if (isChecked) {
                            selectedReasons.add(reason)
                        } else {
                            selectedReasons.remove(reason)
                        }
                    }
                }
                JalnoriaCheckBox(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    label = reason,
                )
            }
        }

        // Selections on every tab count here, not just those on the visible tab.
        val canSubmit = selectedReasons.isNotEmpty()
        // The keys leave out tabs and selectedReasons, but the lambda reads both through their
        // state holders when clicked, so it still sees the current selection.
        val onSubmitClick = remember(callInfo, rating, onSubmit) {
            {
                // Builds a map from each reason text to its tab key and index within that tab.
                // toMap keeps the last pair for a repeated text, so such a reason is attributed to
                // the later tab.
                val reasonMap = tabs.value
                    .flatMap { tab -> tab.reasons.mapIndexed { index, reason -> reason to (tab.key to index) } }
                    .toMap()
                // Any selected string with no entry in the map is dropped.
                val selectedStable = selectedReasons.mapNotNull { reasonMap[it] }
                // Example: tab key a with reasons [x, y, z], where z is checked before x, gives
                // pairs (a, 2) and (a, 0), which become {a: [0, 2]}. Sorting makes the result
                // independent of the order in which reasons were checked.
                val reasonsByQuestion = selectedStable.groupBy({ it.first }, { it.second })
                    .mapValues { it.value.sorted() }
                val requestBody = callInfo.toRequestBody(rating, reasonsByQuestion)
                onSubmit(requestBody)
            }
        }

        // Cancel goes straight to onDismiss without building a request body.
        CallFeedbackActions(
            onCancel = onDismiss,
            submitEnabled = canSubmit,
            onSubmit = onSubmitClick,
        )
    }
}
