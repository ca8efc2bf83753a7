/*
 * Renders the search in Compose inside a dialog fragment. The query is held in local Compose
 * state, and the results are read from the shared model's StateFlow. Every edit dispatches Search,
 * and the model cancels the previous request, so the grid reflects the latest text. The model
 * trims the query, while the field keeps what was typed.
 */
package com.jalnoria.android.chat.gif

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.gif.compose.GifGrid
import dagger.hilt.android.AndroidEntryPoint

/**
 * The GIF panel's search: a query field over a grid of what it finds. It shares the panel's view
 * model with its host (the fragment that shows it, else the activity), so a picked GIF is sent and
 * a favourited one added as from the panel.
 */
@AndroidEntryPoint
class GifSearchDialogFragment : Hilt_GifSearchDialogFragment() {
    /**
     * The delegate creates the model in the chosen owner's store on first access if none exists
     * there yet, and in that case its init loads the first trending page.
     */
    private val viewModel: GifPanelViewModel by viewModels(ownerProducer = { parentFragment ?: requireActivity() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsStateWithLifecycle()
                // Seeded once from the model's last query, so reopening the dialog on the same
                // model shows that query and its results; later model updates do not overwrite
                // what is being typed.
                var query by remember { mutableStateOf(state.searchQuery) }
                Column(Modifier.fillMaxSize().padding(16.dp)) {
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it; viewModel.dispatch(GifPanelContract.Intent.Search(it)) },
                        placeholder = { Text(stringResource(R.string.gif_search_hint)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Search results are a single page, so the grid's next-page callback does
                    // nothing. A pick is dispatched before dismiss, and the send runs in the
                    // model's viewModelScope, which belongs to the host, so it carries on after
                    // the dialog closes.
                    GifGrid(
                        items = state.searchItems,
                        emptyResult = state.searchEmpty,
                        onPick = { viewModel.dispatch(GifPanelContract.Intent.PickGif(it)); dismiss() },
                        onLoadNextPage = {},
                        modifier = Modifier.fillMaxWidth(),
                        onAddToFavorite = { viewModel.dispatch(GifPanelContract.Intent.FavoriteGif(it)) },
                    )
                }
            }
        }
}
