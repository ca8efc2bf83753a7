/*
 * Checks the focus rules as plain functions, then the repository's handling of rejected writes,
 * with no server involved. The `state` builder feeds `EffectiveFocus.derive`. Its result then
 * drives `GroupNotifyPolicy.decide`, `planFocusRequest` and `FocusInvalidRules`. The last test
 * wires `GroupFocusRepository` to an in-memory store and a hand-written `FocusApi` whose status
 * the test changes between calls. Every derive call passes a fixed `now`, so the test decides
 * expiry and not the clock.
 */
package com.jalnoria.android.chat.focus

import androidx.datastore.preferences.core.emptyPreferences
import com.google.gson.Gson
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.Category
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.Input
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.MuteOptions
import com.jalnoria.android.chat.focus.GroupNotifyPolicy.NotifyLevel
import com.jalnoria.android.chat.focus.invalid.FocusInvalidKind
import com.jalnoria.android.chat.focus.invalid.FocusInvalidRules
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.MemoryStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the focus jobs rest on: deriving the effective focus, the notify policy, plans and errors. */
@RunWith(RobolectricTestRunner::class)
// A plain application: the app's own needs the generated component, which these tests do not use.
@Config(application = android.app.Application::class)
class FocusRulesTest {
    /**
     * By default the state is active on the single group g1 with version 3. Each test overrides
     * only the field it probes, so g2 always means a group outside the focus.
     */
    private fun state(feature: Boolean = true, enabled: Boolean = true, until: Long? = null, reason: Int? = null, gids: List<String> = listOf("g1")) =
        GroupFocusState(feature, FocusSnapshot(enabled, gids, until, invalidReason = reason, version = 3))

    @Test
    fun focusIsActiveOnlyWithTheFeatureOnBeforeItsEndAndInvalidOnlyWhileActive() {
        // An end of 100 seen at now 99 is still before the end. The next case moves now to exactly
        // 100, which already counts as ended.
        assertTrue(EffectiveFocus.derive(state(until = 100), now = 99).isFocusedGroup("g1"))
        // This state is ended and also carries an invalid reason, so it checks that invalid holds
        // only while the focus is active.
        val expired = EffectiveFocus.derive(state(until = 100, reason = 1), now = 100)
        assertFalse(expired.active || expired.invalid)
        assertEquals(emptySet<String>(), expired.groupIds)
        // Both others flags read true on an ended focus, even though nothing set them.
        assertTrue(expired.othersAllowMentionMe && expired.foldOthers)
        assertFalse(EffectiveFocus.derive(state(feature = false), now = 0).active)
        // An enabled focus with an empty group list is not active either.
        assertFalse(EffectiveFocus.derive(state(gids = emptyList()), now = 0).active)
        // With no end set, the default state stays active, so reason 1 makes it invalid.
        assertTrue(EffectiveFocus.derive(state(reason = 1), now = 0).invalid)
    }

    @Test
    fun mutedAndLevelRulesApplyWhenNoFocusDecides() {
        // Each case asks about g2 against a focus with enabled = false, so only the mute and level
        // rules decide; `feature` toggles just the feature switch.
        fun decide(category: Category, muted: Boolean = false, level: NotifyLevel = NotifyLevel.ALL, feature: Boolean = true, options: MuteOptions = MuteOptions()) =
            GroupNotifyPolicy.decide(Input("g2", category, muted, options, level, EffectiveFocus.derive(state(feature = feature, enabled = false), 0))).notify
        // While the feature is on, a muted group still lets MENTION_ME through but not
        // MENTION_ALL. A group call passes only when the mute options allow it, and with the
        // feature off even MENTION_ME stays silent.
        assertTrue(decide(Category.MENTION_ME, muted = true))
        assertFalse(decide(Category.MENTION_ALL, muted = true))
        assertTrue(decide(Category.GROUP_CALL, muted = true, options = MuteOptions(allowGroupCall = true)))
        assertFalse(decide(Category.MENTION_ME, muted = true, feature = false))
        // The MENTION level drops OTHER but keeps MENTION_ALL, and OFF still lets a group call
        // through.
        assertFalse(decide(Category.OTHER, level = NotifyLevel.MENTION))
        assertTrue(decide(Category.MENTION_ALL, level = NotifyLevel.MENTION))
        assertTrue(decide(Category.GROUP_CALL, level = NotifyLevel.OFF))
        assertTrue(GroupNotifyPolicy.decide(Input(null, Category.OTHER, muted = false)).notify)
        // A mention list holding both the everyone marker and the user's own id categorizes as
        // MENTION_ME, so the personal mention wins.
        assertEquals(Category.MENTION_ME, GroupNotifyPolicy.categorize(listOf(GroupNotifyPolicy.MENTIONS_ALL_UID, "me"), "me"))
    }

    @Test
    fun aTapPlansFromTheCurrentFocus() {
        // With the feature off a tap plans nothing. With the feature on but focus off, the
        // duration sheet comes first.
        assertEquals(FocusRequestPlan.None, planFocusRequest(EffectiveFocus.derive(state(feature = false), 0), "g2"))
        assertEquals(FocusRequestPlan.DurationSheet, planFocusRequest(EffectiveFocus.derive(state(enabled = false), 0), "g2"))
        // On an invalid focus, tapping its own group does nothing, and tapping another group
        // switches without asking.
        assertEquals(FocusRequestPlan.None, planFocusRequest(EffectiveFocus.derive(state(reason = 1), 0), "g1"))
        assertEquals(FocusRequestPlan.SwitchDirect, planFocusRequest(EffectiveFocus.derive(state(reason = 1), 0), "g2"))
        // A valid focus on g1 asks for confirmation and carries the group that would be left.
        assertEquals(FocusRequestPlan.ConfirmSwitch("g1"), planFocusRequest(EffectiveFocus.derive(state(), 0), "g2"))
    }

    @Test
    fun invalidEpisodesAreKeyedByReasonAndGroupsAndSelfLeavingShowsNoDialog() {
        // The asserted mapping is reason 4 to DISBANDED and reason 3 to REMOVED, while reason 2
        // has no kind.
        assertEquals(FocusInvalidKind.DISBANDED, FocusInvalidRules.kindOf(4))
        assertEquals(FocusInvalidKind.REMOVED, FocusInvalidRules.kindOf(3))
        assertNull(FocusInvalidRules.kindOf(2))
        val focus = EffectiveFocus.derive(state(reason = 1, gids = listOf("b", "a")), 0)
        // The key is the reason, a colon, then the sorted group ids, so the lists b,a and a,b give
        // the same key, 1:a,b.
        assertEquals("1:a,b", FocusInvalidRules.episodeKey(focus))
        // Once this episode's key is recorded as seen, neither the dialog nor the strip shows
        // again.
        assertNull(FocusInvalidRules.pendingDialog(focus, "1:a,b"))
        // Reason 2 has no kind, so there is no dialog even when nothing has been seen yet.
        assertNull(FocusInvalidRules.pendingDialog(EffectiveFocus.derive(state(reason = 2), 0), ""))
        assertFalse(FocusInvalidRules.stripVisible(focus, "1:a,b"))
    }

    @Test
    fun aRejectedWriteTurnsTheFeatureOffOrIsReportedWithoutMovingFocus() = runBlocking {
        // Mutable, so each later write meets whatever status the test sets before it.
        var status = 32
        val api = object : FocusApi {
            override suspend fun getFocus() = BaseResponse<FocusResponse>(status = 32)
            override suspend fun openFocus(body: FocusOpenRequest) = BaseResponse<FocusResponse>(status = status)
            override suspend fun updateOptions(body: FocusOptionsRequest) = BaseResponse<FocusResponse>(status = status)
            override suspend fun changeUntil(body: FocusUntilRequest) = BaseResponse<FocusResponse>(status = status)
            // Throwing here exercises the path where the request itself fails.
            override suspend fun endFocus(): BaseResponse<FocusResponse> = error("offline")
        }
        // The store already holds the default state, so the repository loads an active g1 focus.
        val store = GroupFocusStore(MemoryStore(emptyPreferences()), Gson()).apply { write(state()) }
        // Unconfined runs launched work on the calling thread, and the clock returns 0, so the
        // until-less focus stays active.
        val repo = GroupFocusRepository({ api }, store, CoroutineScope(Dispatchers.Unconfined), { 0L })
        repo.ensureLoaded()
        assertTrue(repo.effectiveNow().active)
        // A write answered with status 32 comes back as FeatureDisabled. The repository then
        // clears its feature flag in memory and in the store.
        assertEquals(FocusResult.Failure(FocusError.FeatureDisabled), repo.start("g2", null))
        assertFalse(repo.featureEnabled)
        assertFalse(store.read().featureEnabled)
        // The same status 3 maps to NoSuchGroup on a switch but to InvalidParameter on an options
        // update.
        status = 3
        assertEquals(FocusResult.Failure(FocusError.NoSuchGroup), repo.switchGroup("g2"))
        assertEquals(FocusResult.Failure(FocusError.InvalidParameter), repo.updateOptions())
        // The thrown request comes back as a Failure rather than escaping.
        assertTrue(repo.end() is FocusResult.Failure)
        // None of the rejected writes moved the focus away from g1.
        assertEquals(listOf("g1"), repo.state.value.focus.groupIds)
    }
}
