/*
 * Renders a full-screen Compose picker: a top bar with cancel and done actions, a search field, a
 * scrollable list of groups, an empty-state message and a footer caption. The screen keeps no
 * state of its own. Everything it shows comes from FocusGroupPickerContract.State, and every user
 * action goes back out through a callback. Typing calls onQueryChange, tapping a row calls
 * onSelect with that group's gid, and the bar calls onCancel or onDone. Each row's checkmark comes
 * from comparing its gid with state.selectedGid, and Done responds only while state.canConfirm is
 * true.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.compose.input.JalnoriaSearchBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.compose.GroupAvatar
import com.jalnoria.android.chat.focus.FocusGroupItem

/**
 * Draws the picker entirely from the given state, so the caller must feed each callback's result
 * back into a new state for the query, selection or Done button to change on screen.
 */
@Composable
fun FocusGroupPickerScreen(
    state: FocusGroupPickerContract.State,
    onQueryChange: (String) -> Unit,
    onSelect: (String) -> Unit,
    onCancel: () -> Unit,
    onDone: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PickerBar(
            canConfirm = state.canConfirm,
            onCancel = onCancel,
            onDone = onDone,
        )
        JalnoriaSearchBar(
            query = state.query,
            onQueryChange = onQueryChange,
            onClear = { onQueryChange("") },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        )
        Spacer(Modifier.height(JalnoriaSettingsDefaults.titleBottomGap))
        // The list sits between the search bar and the footer and scrolls only when its rows
        // overflow the space left over.
        LazyColumn(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset)
                .clip(JalnoriaSettingsDefaults.groupShape)
                .background(JalnoriaTheme.colors.divider),
            verticalArrangement = Arrangement.spacedBy(JalnoriaSettingsDefaults.separatorThickness),
        ) {
            items(
                items = state.groups,
                key = { it.gid },
            ) { item ->
                GroupRow(
                    item = item,
                    selected = item.gid == state.selectedGid,
                    onClick = { onSelect(item.gid) },
                )
            }
        }
        // The empty message needs both conditions: with no groups but loading still true, nothing
        // is shown, so the message cannot appear briefly before the groups arrive.
        if (state.groups.isEmpty() && !state.loading) {
            Text(
                text = stringResource(R.string.focus_picker_empty),
                color = JalnoriaTheme.colors.textTertiary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 32.dp),
                textAlign = TextAlign.Center,
                style = JalnoriaSettingsDefaults.labelTextStyle,
            )
        }
        JalnoriaSettingsCaption(
            text = stringResource(R.string.focus_picker_footer),
            modifier = Modifier.padding(
                horizontal = JalnoriaSettingsDefaults.pageInset + JalnoriaSettingsDefaults.captionInset,
                vertical = JalnoriaSettingsDefaults.footerTopGap,
            ),
        )
    }
}

/**
 * Lays out the top bar with cancel on the left, the title centred and done on the right; done is
 * greyed out and ignores taps unless canConfirm is true.
 */
@Composable
private fun PickerBar(
    canConfirm: Boolean,
    onCancel: () -> Unit,
    onDone: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.focus_picker_cancel),
            color = JalnoriaTheme.colors.textPrimary,
            modifier = Modifier.clickable(onClick = onCancel),
            style = JalnoriaTheme.typography.p2,
        )
        // The title takes all width left between the two actions and ellipsizes to one line, so a
        // long translation cannot push either action off the bar.
        Text(
            text = stringResource(R.string.focus_select_group),
            color = JalnoriaTheme.colors.textPrimary,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            style = JalnoriaTheme.typography.h4,
        )
        Text(
            text = stringResource(R.string.focus_picker_done),
            color = if (canConfirm) JalnoriaTheme.colors.textInfo else JalnoriaTheme.colors.textDisabled,
            modifier = Modifier.clickable(enabled = canConfirm, onClick = onDone),
            style = JalnoriaTheme.typography.p2,
        )
    }
}

/**
 * Renders one group as a settings row with an avatar, the name, a member-count line and, only when
 * selected, a trailing checkmark.
 */
@Composable
private fun GroupRow(
    item: FocusGroupItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The chevron is turned off, and tapping the row only reports this gid through onClick.
    JalnoriaSettingsRow(
        onClick = onClick,
        showChevron = false,
        leading = {
            GroupAvatar(
                name = item.avatar,
                id = item.gid,
                size = JalnoriaTheme.spacing.avatarSmall,
            )
        },
        content = {
            Column(modifier = Modifier.weight(1f)) {
                // Names are cut to a single line with an ellipsis so every row keeps the same
                // height.
                Text(
                    text = item.name,
                    color = JalnoriaTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = JalnoriaSettingsDefaults.labelTextStyle,
                )
                Text(
                    text = memberCountText(item.memberCount),
                    color = JalnoriaTheme.colors.textTertiary,
                    style = JalnoriaSettingsDefaults.captionTextStyle,
                )
            }
        },
        trailing = if (selected) {
            { FocusCheckmark() }
        } else {
            // Rows that are not selected pass null instead of a checkmark, so only the row whose
            // gid equals selectedGid shows one.
            null
        },
        minHeight = 64.dp,
    )
}
