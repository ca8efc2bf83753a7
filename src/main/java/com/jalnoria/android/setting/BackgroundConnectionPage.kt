/*
 * Renders the background-connection settings screen from a BackgroundConnectionPageState: a title
 * bar, a switch for the feature, the check rows split into a generic group and a vendor group, and
 * a guide footer. The page keeps no state of its own apart from a remembered app name and one
 * scroll requester per row, and every user action leaves through the callbacks. Each row is drawn
 * by CheckRow, which works out its status from state.check, colors the highlighted row and scrolls
 * it into view. CheckRow also makes the battery row unclickable once the app is ignoring battery
 * optimization. Vendor rows can carry a help note that hintFor picks for the brand.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.jalnoria.android.base.notification.OemBrand
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.chat.R

/** Test tags for the switch and the check rows. */
internal const val TAG_BACKGROUND_SWITCH = "background_connection_switch"
/**
 * The tag is built from the enum constant's name, so BgRow.BATTERY_OPTIMIZATION gives
 * "background_row_BATTERY_OPTIMIZATION"; renaming a constant changes its tag.
 */
internal fun bgRowTag(row: BgRow) = "background_row_${row.name}"

@Composable
internal fun BackgroundConnectionPage(
    state: BackgroundConnectionPageState,
    onBackClick: () -> Unit,
    onSwitchChanged: (Boolean) -> Unit,
    onRowClick: (BgRow) -> Unit,
    onGuideClick: () -> Unit,
) {
    // These two filters split state.rows by membership in GENERIC_ROWS and keep the order of
    // state.rows within each group, so every row lands in exactly one group.
    val genericRows = state.rows.filter { it in GENERIC_ROWS }
    val otherRows = state.rows.filter { it !in GENERIC_ROWS }
    // Remembered, so the name is looked up only on the first composition; a null result is turned
    // into a non-null string because it is passed as a format argument to the notes.
    val appName = remember { PackageUtil.getAppName().orEmpty() }

    Column(modifier = Modifier.fillMaxSize()) {
        TitleBar(
            title = stringResource(R.string.background_connection),
            onBack = onBackClick,
        )
        // Only this inner column scrolls, so the title bar stays fixed above the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

            // The switch group is always shown, whatever the rows are.
            JalnoriaSettingsGroup {
                JalnoriaSwitchRow(
                    title = stringResource(R.string.background_connection),
                    checked = state.isBackgroundConnectionEnabled,
                    onCheckedChange = onSwitchChanged,
                    modifier = Modifier.testTag(TAG_BACKGROUND_SWITCH),
                    contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                )
            }

            // A check group and its spacer are left out entirely when the group has no rows, so an
            // empty row list shows only the switch and the footer.
            if (genericRows.isNotEmpty()) {
                Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                JalnoriaSettingsGroup(title = stringResource(R.string.background_system_checks_title)) {
                    genericRows.forEach { row ->
                        CheckRow(row, state, onRowClick)
                    }
                }
            }

            if (otherRows.isNotEmpty()) {
                Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                JalnoriaSettingsGroup(
                    title = stringResource(R.string.background_vendor_checks_title),
                    footer = { },
                ) {
                    otherRows.forEach { row ->
                        val hint = hintFor(row, state.brand)
                        // With no hint there is no note; a hint whose takesAppName is set gets the
                        // app name filled into its string; otherwise the string is used as is.
                        val note = when {
                            hint == null -> null
                            hint.takesAppName -> stringResource(hint.res, appName)
                            else -> stringResource(hint.res)
                        }
                        // A non-null note switches CheckRow to the two-line layout.
                        CheckRow(row, state, onRowClick, note)
                    }
                }
            }

            SetupGuideFooter(
                onClick = onGuideClick,
                prompt = R.string.background_connection_guide_prompt_page,
                link = R.string.background_connection_guide_link_page,
            )
        }
    }
}

/** Shared row renderer: status + highlight, optional help note. */
@Composable
private fun CheckRow(
    row: BgRow,
    state: BackgroundConnectionPageState,
    onRowClick: (BgRow) -> Unit,
    note: String? = null,
) {
    // The status is worked out again on every recomposition from the current check state.
    val status = statusOf(row, state.check)
    val highlighted = row == state.highlightedRow
    val isBatteryOkAndGranted = row == BgRow.BATTERY_OPTIMIZATION && state.check.isIgnoringBatteryOpt
    // For the battery row with isIgnoringBatteryOpt true, onClick becomes null, so the row does
    // not react to taps. Every other row, and the battery row while not exempt, calls onRowClick.
    val onClick = if (isBatteryOkAndGranted) null else {{ onRowClick(row) }}

    val requester = remember { BringIntoViewRequester() }
    // Keyed on scrollKey too, so the highlighted row is brought into view again when it changes.
    LaunchedEffect(highlighted, state.scrollKey) {
        // The effect runs after composition as a coroutine; a row that is not highlighted does
        // nothing.
        if (highlighted) requester.bringIntoView()
    }

    // When onClick is null the row gets an empty trailing slot; otherwise trailing is left null
    // and JalnoriaSettingsRow decides what to show. Merging descendants makes title, note and
    // status one accessibility node.
    JalnoriaSettingsRow(
        modifier = Modifier
            .bringIntoViewRequester(requester)
            .semantics(mergeDescendants = true) { }
            .testTag(bgRowTag(row)),
        onClick = onClick,
        trailing = if (onClick == null) {
            { }
        } else null,
    ) {
        if (note == null) {
            CheckRowLine(row, status, highlighted)
        } else {
            // Help note below the row title; the status stays on the right.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A plain Modifier is passed here because the enclosing Column already carries the
                // weight.
                CheckRowLabel(row, highlighted, Modifier)
                Text(
                    text = note,
                    color = JalnoriaTheme.colors.textTertiary,
                    style = JalnoriaSettingsDefaults.captionTextStyle,
                )
            }
            // The status sits outside the Column, so it stays at the right while the title and
            // note stack on the left.
            CheckRowStatus(status)
        }
    }
}

/** Single line: title on the left, status on the right. */
@Composable
private fun RowScope.CheckRowLine(row: BgRow, status: BgStatus, highlighted: Boolean) {
    // The weight lets the title take the leftover width, so a long title is ellipsized instead of
    // pushing the status out.
    CheckRowLabel(row, highlighted, Modifier.weight(1f))
    CheckRowStatus(status)
}

/** Row title on a single line, ellipsized on overflow. */
@Composable
private fun CheckRowLabel(row: BgRow, highlighted: Boolean, modifier: Modifier) {
    Text(
        text = stringResource(titleFor(row)),
        modifier = modifier,
        style = JalnoriaSettingsDefaults.labelTextStyle,
        color = if (highlighted) JalnoriaTheme.colors.textInfo else JalnoriaTheme.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** Trailing status text; warning status uses the warning color, everything else tertiary. */
@Composable
private fun CheckRowStatus(status: BgStatus) {
    // A status with no string resource draws nothing, not even the gap before it.
    val statusRes = status.res ?: return
    Spacer(modifier = Modifier.width(JalnoriaSettingsDefaults.trailingGap))
    Text(
        text = stringResource(statusRes),
        style = JalnoriaSettingsDefaults.labelTextStyle,
        color = if (status.warning) JalnoriaTheme.colors.textWarning else JalnoriaTheme.colors.textTertiary,
        maxLines = 1,
    )
}

@Preview(showBackground = true)
@Composable
private fun BackgroundConnectionPagePreview() {
    // Local state lets the switch toggle in an interactive preview.
    var enabled by remember { mutableStateOf(false) }
    val brand = OemBrand.VIVO
    val check = BgCheckState(isIgnoringBatteryOpt = false, isBackgroundRestricted = false, isDataSaverRestricted = false)
    // The row order comes from backgroundRowOrder for the brand and flags, not from a hand-written
    // list.
    val rows = backgroundRowOrder(brand, BgRowFlags(showBackgroundRestriction = true, canOpenAutoStart = true, canOpenBackgroundActivity = true, false))
    // With every check false and the battery row highlighted, the preview shows the battery row as
    // clickable and drawn in the highlight color.
    val state = BackgroundConnectionPageState(
        isBackgroundConnectionEnabled = enabled,
        brand = brand,
        rows = rows,
        check = check,
        highlightedRow = BgRow.BATTERY_OPTIMIZATION,
    )
    JalnoriaTheme {
        BackgroundConnectionPage(
            state = state,
            onBackClick = {},
            onSwitchChanged = { enabled = it },
            onRowClick = {},
            onGuideClick = {},
        )
    }
}
