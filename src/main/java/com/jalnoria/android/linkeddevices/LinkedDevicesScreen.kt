/*
 * Shows the linked-devices list from a view model's state flow, with a full-screen spinner for the
 * first load, pull-to-refresh afterwards, and a long-press menu for unlinking a device.
 * LinkedDevicesScreen owns the menu state and measures its root Box. Each DeviceRow converts its
 * long-press point into that root's coordinates and reports it upward, and the screen then draws
 * LinkedDeviceUnlinkMenu over everything at that point. Choosing unlink closes the menu before
 * passing the device to the caller. A refresh runs each time the visible owner reaches STARTED,
 * and stopping that owner closes any open menu.
 */
package com.jalnoria.android.linkeddevices

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.JalnoriaScreen
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.getSafeActivity
import com.jalnoria.android.chat.invite.ScanActivity
import java.text.DateFormat
import java.util.Date

/**
 * visibleOwner defaults to the composition's lifecycle owner, but it can be overridden so that
 * refresh and menu dismissal follow some other lifecycle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkedDevicesScreen(
    viewModel: LinkedDevicesViewModel,
    showBackButton: Boolean,
    onBack: () -> Unit,
    onUnlinkConfirm: (DeviceUiState) -> Unit,
    visibleOwner: LifecycleOwner = LocalLifecycleOwner.current,
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // A null menuState means no menu is shown; otherwise it holds the root-space touch point and
    // the pressed device. screenSize and rootCoordinates are written by the root Box's modifiers,
    // and rootCoordinates stays null until the first layout.
    var menuState by remember { mutableStateOf<MenuState?>(null) }
    var screenSize by remember { mutableStateOf(IntSize.Zero) }
    var rootCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Hide context menu immediately when screen is not visible
    DisposableEffect(visibleOwner) {
        // Only ON_STOP is handled, and the menu is never restored, so returning to the screen
        // shows the list without the overlay.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    menuState = null
                }
                else -> Unit
            }
        }
        visibleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose, or when visibleOwner changes, keeps an old owner from
        // writing into this composition's state.
        onDispose {
            visibleOwner.lifecycle.removeObserver(observer)
        }
    }

    // repeatOnLifecycle calls refresh on entering STARTED and again on every return after a stop,
    // so coming back from ScanActivity reloads the list. Keying on visibleOwner restarts this loop
    // for a new owner.
    LaunchedEffect(visibleOwner) {
        visibleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.refresh()
        }
    }

    // Root coordinates tracking for long-press positioning
    Box(
        modifier = Modifier
            .fillMaxSize()
            .consumeWindowInsets(WindowInsets.safeDrawing)
            .onSizeChanged { screenSize = it }
            .onGloballyPositioned { coords -> rootCoordinates = coords }
    ) {
        // The count is blank for an empty list rather than "(0)"; three devices give "(3)".
        JalnoriaScreen(
            topBar = {
                TitleBar(
                    title = stringResource(R.string.linked_devices_title),
                    count = if (state.devices.isNotEmpty()) "(${state.devices.size})" else "",
                    showBackButton = showBackButton,
                    onBack = onBack
                )
            },
            containerColor = JalnoriaTheme.colors.bg
        ) { padding: PaddingValues ->
            if (state.isLoading && !state.hasLoadedOnce) {
                // The spinner appears only while loading before anything has loaded. Later loads
                // keep the list on screen and show the refresh indicator through isRefreshing
                // instead.
                LoadingBody(padding)
            } else {
                // The scaffold padding goes on the refresh box, so both the list and its indicator
                // sit inside the content area below the title bar.
                PullToRefreshBox(
                    isRefreshing = state.isRefreshing,
                    onRefresh = viewModel::pullRefresh,
                    modifier = Modifier.padding(padding)
                ) {
                    // onLongPress gets a position already in root Box coordinates, which the
                    // overlay menu uses as is. Linking a new device first notifies the view model
                    // and then opens ScanActivity; if no activity can be reached from the context,
                    // only the notification happens.
                    DeviceListBody(
                        devices = state.devices,
                        rootCoordinates = rootCoordinates,
                        onLongPress = { device, position -> menuState = MenuState(position, device) },
                        onLinkNew = {
                            viewModel.onLinkNewDeviceClicked()
                            context.getSafeActivity()?.let { ScanActivity.startActivity(it) }
                        }
                    )
                }
            }
        }

        // Overlay: unlink context menu
        menuState?.let { menu ->
            LinkedDeviceUnlinkMenu(
                position = menu.position,
                screenSize = screenSize,
                onDismiss = { menuState = null },
                onUnlink = { menuState = null; onUnlinkConfirm(menu.device) }
            )
        }
    }
}

/**
 * Fills the content area minus the scaffold padding and centers a spinner in the theme's primary
 * color.
 */
@Composable
private fun LoadingBody(padding: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = JalnoriaTheme.colors.primary)
    }
}

@Composable
private fun DeviceListBody(
    devices: List<DeviceUiState>,
    rootCoordinates: LayoutCoordinates?,
    onLongPress: (DeviceUiState, Offset) -> Unit,
    onLinkNew: () -> Unit
) {
    // One remembered formatter is shared by every row. It is a MEDIUM date-only format in the
    // default locale, so times of day are not shown.
    val dateFormat = remember { DateFormat.getDateInstance(DateFormat.MEDIUM) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = JalnoriaSettingsDefaults.pageInset,
            top = JalnoriaSettingsDefaults.firstGroupSpacing,
            end = JalnoriaSettingsDefaults.pageInset,
            bottom = JalnoriaSettingsDefaults.groupSpacing
        ),
        verticalArrangement = Arrangement.spacedBy(JalnoriaSettingsDefaults.groupSpacing)
    ) {
        // Group 1: linked device list
        if (devices.isNotEmpty()) {
            // All devices go in one lazy item so they form a single settings group. The whole
            // group is therefore composed and laid out at once, not row by row.
            item {
                JalnoriaSettingsGroup {
                    devices.forEach { device ->
                        DeviceRow(
                            device = device,
                            dateFormat = dateFormat,
                            rootCoordinates = rootCoordinates,
                            onLongPress = onLongPress
                        )
                    }
                }
            }
        }

        // Group 2: link new device (separate from the device-list group)
        item {
            // This group is always emitted, so with no devices it is the list's only item.
            JalnoriaSettingsGroup {
                LinkNewDeviceRow(onLinkNew = onLinkNew)
            }
        }
    }
}

@Composable
private fun DeviceRow(
    device: DeviceUiState,
    dateFormat: DateFormat,
    rootCoordinates: LayoutCoordinates?,
    onLongPress: (DeviceUiState, Offset) -> Unit
) {
    // This is updated on every placement, so the long-press conversion uses the row's current
    // position after scrolling.
    var rowCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // pointerInput is keyed only on device.id, so its gesture coroutine is not restarted when
    // these values change. Reading them through rememberUpdatedState keeps the handler from using
    // the root coordinates and callback it first captured.
    val latestRootCoordinates by rememberUpdatedState(rootCoordinates)
    val latestOnLongPress by rememberUpdatedState(onLongPress)
    // Fall back to a localized label when the device has no name.
    val rawName = device.displayName
        ?: stringResource(R.string.linked_devices_unnamed)
    // Keyed on the timestamp, so formatting reruns only when that value changes. Both timestamps
    // go through Date(long), which reads them as epoch milliseconds.
    val createdText = remember(device.created) {
        dateFormat.format(Date(device.created))
    }
    val lastActiveText = remember(device.lastActive) {
        dateFormat.format(Date(device.lastActive))
    }

    // Long-press to reveal the unlink context menu anchored at the touch point.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaSettingsDefaults.rowSurfaceColor)
            .onGloballyPositioned { coords -> rowCoordinates = coords }
            .pointerInput(device.id) {
                // A long press is dropped silently if either set of coordinates is not yet known.
                // localPositionOf maps the row-local point into root space: a press at (40, 10) in
                // a row whose top-left sits at (16, 300) in the root gives (56, 310).
                detectTapGestures(
                    onLongPress = { pos ->
                        val containerCoords = latestRootCoordinates ?: return@detectTapGestures
                        val rowCoords = rowCoordinates ?: return@detectTapGestures
                        val posInRoot = containerCoords.localPositionOf(rowCoords, pos)
                        latestOnLongPress(device, posInRoot)
                    }
                )
            }
            .padding(horizontal = JalnoriaTheme.spacing.insetLarge, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = rawName,
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.bodyLarge,
        )
        // The formatted date fills the resource's format argument, and the last-active line below
        // works the same way.
        Text(
            text = stringResource(R.string.linked_devices_linked_at, createdText),
            color = JalnoriaTheme.colors.textSecondary,
            style = JalnoriaTheme.typography.bodyMedium,
        )
        Text(
            text = stringResource(R.string.linked_devices_last_active, lastActiveText),
            color = JalnoriaTheme.colors.textSecondary,
            style = JalnoriaTheme.typography.bodyMedium,
        )
    }
}

/**
 * The title and subtitle come only from string resources; the row's one behavior is calling
 * onLinkNew on tap.
 */
@Composable
private fun LinkNewDeviceRow(onLinkNew: () -> Unit) {
    // Tap-only row; device rows use a long-press menu instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaSettingsDefaults.rowSurfaceColor)
            .clickable(onClick = onLinkNew)
            .padding(horizontal = JalnoriaTheme.spacing.insetLarge, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes the width left over, which pushes the chevron to the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = stringResource(R.string.linked_devices_link_new_title),
                color = JalnoriaTheme.colors.textPrimary,
                style = JalnoriaTheme.typography.bodyLarge,
            )
            Text(
                text = stringResource(R.string.linked_devices_link_new_subtitle),
                color = JalnoriaTheme.colors.textSecondary,
                style = JalnoriaTheme.typography.bodyMedium,
            )
        }
        // The chevron has no content description because the row's text already says what the row
        // does.
        Icon(
            painter = painterResource(com.jalnoria.android.base.R.drawable.base_ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(JalnoriaTheme.spacing.iconXSmall),
            tint = JalnoriaTheme.colors.icon
        )
    }
}
