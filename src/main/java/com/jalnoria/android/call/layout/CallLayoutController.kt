package com.jalnoria.android.call.layout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Keeps the call layout inputs and publishes the resolved layout as [state].
 *  All public entry points are `synchronized`. */
class CallLayoutController(
    private val overflow: Overflow = Overflow.PAGES,
    private var allowRotation: Boolean = false,
    private val now: () -> Double = { System.nanoTime() / 1_000_000.0 },
    private val cfg: LayoutConfig = LayoutConfig.DEFAULT,
) {
    // The aspect is width / height, always positive.
    private class Share(val sharerId: String, val aspect: Double)

    /** The input the current plan was resolved from. */
    @get:Synchronized var lastInput: LayoutInput? = null
        private set

    val specVersion = 25
    // Raw fields mirrored from the LayoutInput spec.
    private var window: Size? = null
    private var safe: Insets = Insets.ZERO
    private var fold: Rect? = null
    private var controls: Size? = null
    private var callType: CallType = CallType.GROUP
    private var members: List<CallMember> = emptyList()   // input order minus leavers, newcomers appended, local always first
    private val frames: MutableMap<String, Double> = mutableMapOf()
    private var speakers: Set<String> = emptySet()
    private var share: Share? = null
    private var swapped = false
    private var pipCorner: PipCorner = PipCorner.BR
    private var shownContent: Rect? = null
    private var hiddenContent: Rect? = null
    private var hidden = false
    private var held = false
    private var page = 0
    private var holdUntil = Double.NEGATIVE_INFINITY   // after a page turn the scheduler is held until this time
    // Starting at negative infinity makes the first tick always step the scheduler.
    private var lastStep = Double.NEGATIVE_INFINITY

    private var scheduler: SchedulerState = createScheduler()
    private var aspects: AspectState = createAspectState()
    private var laidOut: LaidOut? = null
    private var shape: Shape? = null
    private var timer: Job? = null
    private val _state = MutableStateFlow(ControllerState())
    val state: StateFlow<ControllerState> = _state.asStateFlow()

    @Synchronized
    fun start(scope: CoroutineScope, onError: (Exception) -> Unit) {   // re-entry while running is a no-op; tick exceptions go to onError
        if (timer?.isActive == true) return
        timer = scope.launch {
            while (true) {   // a fixed cadence of cfg.tickMs between ticks
                // The first tick runs only after one full delay.
                delay(cfg.tickMs)
                try {
                    tick()
                } catch (e: Exception) {
                    // Catching here keeps the loop running after a failed tick.
                    onError(e)
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        timer?.cancel()
        timer = null
    }

    // --- interaction verbs ---
    @Synchronized
    fun setWindow(size: Size, safe: Insets = Insets.ZERO, fold: Rect? = null) {
        window = size
        this.safe = safe
        this.fold = crossingFold(size, fold)
        update(false)
    }

    @Synchronized
    fun setTabletopControls(size: Size?) {
        // Equal sizes skip the update, unlike setWindow, which always updates.
        if (size == controls) return
        controls = size
        update(false)
    }

    @Synchronized
    fun setContent(shown: Rect, hidden: Rect = shown) {
        shownContent = shown
        hiddenContent = hidden
        update(false)
    }

    @Synchronized
    fun setCallType(type: CallType) {
        if (type == callType) return
        callType = type
        // Any swap is cleared when the call type changes.
        swapped = false
        update(true)
    }

    @Synchronized
    fun setParticipants(list: List<CallMember>) {   // input order minus leavers, newcomers appended, local always first
        val byId = list.associateBy { it.id }
        // Keeps the previous order but takes each member object from the new list, so changed
        // flags are picked up.
        var next = members.filter { byId.containsKey(it.id) }.map { byId.getValue(it.id) }
        val nextIds = next.mapTo(mutableSetOf()) { it.id }
        next = next + list.filter { it.id !in nextIds }
        // The local member is removed by identity and put first; with no local member, the order
        // stays as built.
        next.firstOrNull { it.isLocal }?.let { local -> next = listOf(local) + next.filter { it !== local } }
        members = next
        scheduler = keepOnly(scheduler, byId.keys)
        // drop ratios of members that left or turned their camera off
        frames.keys.retainAll { byId[it]?.cameraOn == true }
        if (callType == CallType.ONE_ON_ONE) {
            if (members.size == 2) {
                // Returns early so the swap survives only when the call still has exactly two
                // members and both cameras are on.
                if (members.all { it.cameraOn }) { update(true); return }
                swapped = false
            } else {
                swapped = false
            }
        }
        update(true)
    }

    @Synchronized
    fun setVideoSize(id: String, width: Double, height: Double) {   // only live cameras with a positive frame size are recorded
        val member = members.firstOrNull { it.id == id } ?: return
        if (!(member.cameraOn && width > 0 && height > 0)) return
        frames[id] = width / height
        update(true)
    }

    @Synchronized
    fun setSpeakers(ids: List<String>) {
        // No update here; new speakers take effect on the next update or tick.
        speakers = ids.toSet()
    }

    @Synchronized
    fun setShare(share: ScreenShare?) {   // a new share starts at FIT; without a usable size the same sharer keeps its last aspect
        // Zoom resets only when a share starts from none, so a change of sharer keeps the current
        // mode.
        if (share != null && this.share == null) shareZoom = ContentMode.FIT
        this.share = share?.let { feed ->
            fun aspect(value: Double?): Double? =
                if (value != null && value > 0 && feed.height > 0) feed.width / feed.height else null
            val retain = this.share?.takeIf { it.sharerId == feed.sharerId }
            Share(
                sharerId = feed.sharerId,
                aspect = aspect(feed.width) ?: retain?.aspect ?: 16.0 / 9.0,
            )
        }
        update(true)
    }

    @Synchronized
    fun setAllowRotation(on: Boolean) {
        allowRotation = on
        update(false)
    }

    @Synchronized
    fun setControlsHidden(hidden: Boolean) {
        if (hidden == this.hidden) return
        this.hidden = hidden
        update(true)
    }

    @Synchronized
    fun setSchedulerHold(on: Boolean) {
        // Only read when the scheduler steps.
        held = on
    }

    @Synchronized
    fun toggleControls() {   // no-op under a share
        // setControlsHidden is not blocked by a share; only this toggle is.
        if (share != null) return
        hidden = !hidden
        update(true)
    }

    @Synchronized
    fun turnPage(delta: Int) {
        val grid = _state.value.plan?.grid ?: return
        showPage(grid.page + delta)   // edge-clamped (showPage clamps to 0…pages−1)
    }

    @Synchronized
    fun showPage(n: Int) {   // also holds the scheduler for cfg.pageTurnHoldMs
        val grid = _state.value.plan?.grid ?: return
        if (grid.pages <= 1) return
        // The hold is renewed even when the clamped target equals the current page, so a swipe
        // past the edge still pauses the scheduler.
        holdUntil = now() + cfg.pageTurnHoldMs
        // With 3 pages, n = 5 gives 2 and n = −1 gives 0.
        val target = maxOf(0, minOf(grid.pages - 1, n))
        if (target == page) return
        page = target
        update(true)
    }

    @Synchronized
    fun dropPip(center: Point) {   // snaps the PiP to the corner nearest the drop point
        val area = _state.value.plan?.pipArea ?: return
        pipCorner = snapPipCorner(center, area)
        update(true)
    }

    @Synchronized
    fun toggleSwap() {   // in a 1:1 call the tiles swap only when both have video
        if (callType == CallType.ONE_ON_ONE) {
            // Reads the last resolved input, so before the first layout a 1:1 swap is ignored.
            val ps = lastInput?.participants ?: return
            if (ps.size != 2 || !ps.all { it.videoOn }) return
        }
        swapped = !swapped; update(true)
    }

    private var shareZoom: ContentMode = ContentMode.FIT  // content mode of the shared screen

    @Synchronized
    fun toggleShareZoom() {   // fit↔fill; setShare resets it to FIT on share start
        if (share == null) return
        shareZoom = if (shareZoom == ContentMode.FIT) ContentMode.FILL else ContentMode.FIT
        update(true)
    }

    @Synchronized
    fun tick() {   // recomputes; advances the scheduler once cfg.schedulerStepMs has passed
        update(true, step = now() - lastStep >= cfg.schedulerStepMs)
    }

    private fun participants(now: Double): List<Participant> {
        val rawRatios = members.associate { it.id to if (it.cameraOn) frames[it.id] else null }
        // Truncates fractional milliseconds for the settling clock.
        aspects = settleAspects(aspects, rawRatios, now.toLong(), cfg)
        return members.map { member ->
            val aspect = if (member.cameraOn) aspects.settled[member.id] else null  // OFF carries no frame
            Participant(
                id = member.id,
                isLocal = member.isLocal,
                videoOn = aspect != null,
                videoAspect = aspect,
                speaking = member.id in speakers,
                cameraOn = member.cameraOn,
            )
        }
    }

    private var focus: String? = null   // derived on every update by focusOf

    private fun focusOf(ordered: List<Participant>, now: Double): String? {   // promoted speaker, else the current focus, else the first other
        val others = ordered.filterNot { it.isLocal }
        // With no one else present, focus is the local member, or null when there are no members.
        if (others.isEmpty()) return ordered.firstOrNull()?.id   // alone
        if (isOneOnOne(callType, ordered.size)) return others[0].id
        val since = scheduler.speakingSince   // promote = an other speaking for at least promoteSpeakingMs, earliest onset first
        val promoted = others.filter { it.speaking && since[it.id]?.let { s -> now - s >= cfg.promoteSpeakingMs } == true }
            .sortedBy { since.getValue(it.id) }
        // An existing focus stays as long as it is still promoted, even if another speaker started
        // earlier.
        if (promoted.any { it.id == focus }) return focus   // the current pick outranks new promoters
        if (promoted.isNotEmpty()) return promoted[0].id
        if (others.any { it.id == focus }) return focus
        return others[0].id
    }

    private data class LaidOut(val input: LayoutInput, val hidden: Boolean, val focus: String?)
    private data class Shape(val plan: LayoutPlan, val hidden: Boolean, val pager: Pager?, val focus: String?)

    // The plan is resolved only when the laid-out input changed, and published only when its shape changed.
    private fun update(animated: Boolean, step: Boolean = false) {
        val now = now()
        var ordered = participants(now)
        if (step) {
            lastStep = now
            val pageHeld = held || now < holdUntil
            // Before any grid has been published, every participant counts as visible.
            val capacity = _state.value.plan?.grid?.visibleCount ?: ordered.size
            scheduler = stepScheduler(scheduler, ordered, now.toLong(), capacity, pageHeld, cfg)
        }
        val windowSize = window ?: return   // no window yet: nothing to lay out
        val contentRect = shownContent ?: return
        val hiddenLayout = hidden && share == null   // a share forces the shown rect regardless of hidden
        /**
         * When hidden is set but no hidden rect exists, the shown rect is used.
         */
        val activeContent = (if (hiddenLayout) hiddenContent else null) ?: contentRect
        ordered = applyOrder(ordered, scheduler)   // the scheduler's display order is the plan input

        focus = focusOf(ordered, now)
        val shareInput = share?.let { s ->
            ShareInput(sharerId = s.sharerId, aspect = s.aspect, zoom = shareZoom)
        }
        val input = LayoutInput(
            window = windowSize, content = activeContent, callType = callType,
            participants = ordered, share = shareInput, swapped = swapped,
            pipCorner = pipCorner, safe = safe, fold = fold,
            allowRotation = allowRotation, overflow = overflow, page = page,
            pagingContent = if (hiddenLayout) contentRect else null,
            controlsSize = controls,
        )
        // Speaking and camera flags are left out of the comparison, so they alone don't re-resolve the plan.
        val laidOut = LaidOut(
            input = input.copy(participants = ordered.map { it.copy(speaking = false, cameraOn = null) }),
            hidden = hiddenLayout,
            focus = focus,
        )
        /**
         * Returning here skips resolving but keeps any scheduler step already taken above, so
         * speaking changes can still reorder tiles on a later update.
         */
        if (laidOut == this.laidOut) return
        this.laidOut = laidOut

        val plan = resolveLayout(input, cfg)
        val grid = plan.grid
        /**
         * The plan may clamp the requested page, for example when members leave; storing it keeps
         * later turns relative to what is shown.
         */
        if (grid != null && grid.page != page) page = grid.page   // keep the page the plan clamped to
        val pager = if (grid != null && grid.pages > 1) Pager(grid.page, grid.pages,
            grid.later, saneRect(groupStage(windowSize, activeContent, fold, cfg)))
            else null
        lastInput = input
        val shape = Shape(plan = plan, hidden = hiddenLayout, pager = pager, focus = focus)
        /**
         * An unchanged shape is not republished, so a call with animated = false cannot replace an
         * earlier animated state of the same shape.
         */
        if (shape == this.shape) return
        this.shape = shape
        _state.value = ControllerState(plan, animated, hiddenLayout, pager, focus)
    }
}
