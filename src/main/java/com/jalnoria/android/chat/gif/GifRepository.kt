/*
 * Fetches pages of GIFs from the chat server's v1/gifs endpoints and maps them to GifUiItem.
 * trending and search both go through page; they differ only in the path segment and in whether a
 * q parameter is sent. A failed response throws, and items that lack an ID or any usable image are
 * dropped.
 */
package com.jalnoria.android.chat.gif

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.responses.GifListResponse
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

@Auth(style = AuthStyle.BASIC)
internal interface GifService {
    @GET
    suspend fun list(@Url url: String, @Query("q") query: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): BaseResponse<GifListResponse>
}

/** One page of GIFs from the GIF service (through the chat server): trending, or found by a query. */
class GifRepository @Inject constructor(
    @ChativeHttpClientModule.Chat private val httpClient: ChativeHttpClient,
    private val urlManager: UrlManager,
) {
    /** A page from [offset]: the items and the offset of the next page (null at the end). */
    data class Page(val items: List<GifUiItem>, val nextOffset: Int?)

    suspend fun trending(offset: Int): Page = page("trending", null, offset)

    suspend fun search(query: String, offset: Int): Page = page("search", query, offset)

    private suspend fun page(kind: String, query: String?, offset: Int): Page {
        val response = httpClient.getService(GifService::class.java)
            .list(urlManager.getChatServerUrl() + "v1/gifs/$kind", query, offset, PAGE_SIZE)
        /**
         * Throws IllegalStateException, which reaches the caller as an ordinary failure.
         */
        check(response.isSuccess) { "gif $kind failed: ${response.status} ${response.reason}" }
        val data = response.data
        /**
         * The preview falls back to the original, and webp falls back to gif; the sent URL prefers
         * the original GIF, then the preview GIF, then the preview image. Width and height come
         * from the chosen preview rendition.
         */
        val items = data?.data.orEmpty().mapNotNull { gif ->
            val preview = gif.preview ?: gif.original ?: return@mapNotNull null
            val webp = preview.webp ?: preview.gif ?: return@mapNotNull null
            GifUiItem(gif.id ?: return@mapNotNull null, webp, gif.original?.gif ?: preview.gif ?: webp, preview.width, preview.height)
        }
        val pagination = data?.pagination
        /**
         * For example, offset 0 with count 30 and total_count 45 gives next 30. At offset 30 with
         * count 15 the sum, 45, is not below 45, so null ends paging. An empty page or a missing
         * pagination block also ends it.
         */
        val next = pagination?.let { it.offset + it.count }?.takeIf { it < pagination.total_count && items.isNotEmpty() }
        return Page(items, next)
    }

    private companion object {
        /**
         * Sent as the limit on every request.
         */
        const val PAGE_SIZE = 30
    }
}
