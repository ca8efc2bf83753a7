/*
 * Places an avatar view inside a row container and paints it twice: at once from the caller's
 * data, then again from data fetched by uid in a coroutine. Each bind cancels the previous lookup,
 * and a stale result is also dropped by comparing the uid it was started for with the uid bound
 * now. The companion factory resolves the avatar view binder and the participant lookup through
 * the Hilt application entry point.
 */
package com.jalnoria.android.call.ui.invite

import android.view.ViewGroup
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.call.AvatarViewBinder
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.data.AvatarData
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Async per-uid avatar binder for a scrollable invite roster.
 *  • [bind] shows the given avatar synchronously, then asynchronously resolves the
 *    full avatar data and repaints ONLY if the row is still bound to this uid, so a
 *    recycled holder never shows a previous user's lookup result.
 *  • Owns no RecyclerView coupling - the caller's adapter forwards bind /
 *    recycle lifecycle to [bind] / [cancel]. */
class InviteRowAvatarBinder(
  container: ViewGroup,
  private val scope: CoroutineScope,
  private val logTag: String,
  private val avatarBinder: AvatarViewBinder,
  private val fetchAvatarData: suspend (uid: String) -> AvatarData?,
) {
  /**
   * This is the uid whose avatar the row should show. bind sets it, and cancel clears it to null,
   * so any lookup that finishes late fails the check in bind and is discarded.
   */
  private var boundUid: String? = null
  private var job: Job? = null

  init {
    // The view is added once, fills the container and is reused for every later bind.
    container.addView(avatarBinder.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
  }

  fun bind(uid: String, immediate: AvatarData) {
    job?.cancel()
    boundUid = uid
    avatarBinder.bind(immediate)
    job = scope.launch {
      // Cancellation is rethrown, so cancel and rebind end the job without logging. Any other
      // failure is logged and yields null, which ends the job and leaves the immediate avatar in
      // place.
      val data = try { fetchAvatarData(uid) } catch (e: CancellationException) { throw e } catch (exception: Exception) { L.e { "[${logTag}] loadAvatar failed uid=$uid: ${exception.stackTraceToString()}" }; null } ?: return@launch
      // The uid is checked again on Main, where bind and cancel are expected to run, because the
      // row may have been rebound or recycled while the fetch was in flight.
      withContext(Dispatchers.Main) {
        if (boundUid != uid) return@withContext
        // When the fetched data equals what is already shown, the view is not rebound.
        if (data != immediate) avatarBinder.bind(data)
      }
    }
  }

  /**
   * Call this on recycle. Clearing boundUid makes any result that is already in flight a no-op.
   */
  fun cancel() { job?.cancel(); job = null; boundUid = null }

  companion object {
    /** Production factory - caller supplies the [container] (its context is used to
     *  create the avatar view) and [logTag]; the avatar binder and the contactor
     *  lookup are wired from the Hilt entry point here. */
    fun create(container: ViewGroup, scope: CoroutineScope, logTag: String): InviteRowAvatarBinder {
      // The entry point is looked up on each create call, from the application context rather than
      // from the container's context.
      val entry = EntryPointAccessors.fromApplication(
        ApplicationHelper.instance, LCallManager.EntryPoint::class.java)
      val controller = entry.callToChatController
      return InviteRowAvatarBinder(
        container = container, scope = scope, logTag = logTag,
        avatarBinder = controller.createAvatarViewBinder(container.context),
        fetchAvatarData = { uid -> entry.contactorCacheManager.getParticipantDisplayInfo(uid).avatarData },
      )
    }
  }
}
