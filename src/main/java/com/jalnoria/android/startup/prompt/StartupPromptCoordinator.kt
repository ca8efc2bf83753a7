package com.jalnoria.android.startup.prompt

import com.jalnoria.android.startup.prompt.StartupPromptStore.Done
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

enum class WindowPolicy {
    CONTINUE,
    DNP,
}

/**
 * Every public entry point takes one Mutex, which is not reentrant, so calling serialized from
 * inside a serialized block suspends forever.
 */
class StartupPromptCoordinator(
    private val providers: List<StartupPromptProvider>,
    private val handlers: Map<PromptId, StartupPromptHandler>,
    private val store: StartupPromptStore,
    private val settlements: SettlementSource,
    private val restraintSeen: MutableStateFlow<Boolean>,
    private val dispatcher: StartupPromptDispatcher,
    private val handlerTimeoutMs: Long = 2_000,
    val now: () -> Long = System::currentTimeMillis,
) {
    private val registry = StartupPromptRegistry(providers, handlers)
    private val mutex = Mutex()
    private val windowPolicyFlow = MutableStateFlow(WindowPolicy.CONTINUE)
    fun windowPolicy(): StateFlow<WindowPolicy> = windowPolicyFlow

    suspend fun evaluateNow() = serialized { evaluateLocked() }

    suspend fun notifyGateInvalidation() = serialized { evaluateLocked() }

    suspend fun handleAction(action: PromptAction) = serialized {
        when (action) {
            PromptAction.Opened -> finish(PromptId.RESTRAINT, store::markHandled)
            PromptAction.Skipped -> Unit
            is PromptAction.ReturnToChat -> {
                finish(action.promptId, store::markReturnCallbackPersisted)
                evaluateLocked()
            }

            else -> {
                // If nothing is presented, these actions change nothing.
                val promptId = presentedWindow?.promptId ?: return@serialized
                val directive = when (action) {
                    PromptAction.EnterSettings -> Done.SETTINGS_ENTERED
                    PromptAction.TurnOnOsNotifications -> Done.OS_TURNED_ON
                    PromptAction.ManageBatteryUsage -> Done.BATTERY_MANAGE_HANDLED
                    PromptAction.CompleteDnpFlow -> Done.DNP_COMPLETED
                    PromptAction.MarkSubmissionHandled -> Done.DNP_SUBMISSION_HANDLED
                    PromptAction.TurnOnBatteryExemption -> {
                        val status = readExemption()
                        // An Unavailable status falls back to a background retry; the attempt is
                        // recorded either way before finishing.
                        val done = if (status !is ExemptionStatus.Unavailable) Done.BATTERY_EXEMPTED else Done.BG_RETRY
                        store.recordExemptionAttempt(promptId, status)
                        done
                    }
                    else -> Done.BG_RETRY
                }
                finish(promptId, directive)
                evaluateLocked()
            }
        }
    }

    /**
     * The caller must already hold the lock through serialized. RESTRAINT is only recorded as
     * presented and never goes to a handler; a winner without a handler is not marked presented.
     */
    suspend fun evaluateLocked() {
        when (windowPolicyFlow.value) {
            WindowPolicy.CONTINUE -> {
                val winner = pickWinner()
                if (winner == null) { restraintSeen.value = false }
                else if (winner.promptId == PromptId.RESTRAINT) { restraintSeen.value = true; presentedWindow = winner }
                else { restraintSeen.value = false; if (handlers.containsKey(winner.promptId)) present(winner) }
            }
            // Under DNP no new winner is picked. A RESTRAINT seen earlier is shown once nothing is
            // presented, and clearing the flag keeps it to one time.
            WindowPolicy.DNP ->
                if (presentedWindow == null && restraintSeen.value) { presentedWindow = PresentedWindow(0, PromptId.RESTRAINT); restraintSeen.value = false }
        }
    }

    private suspend fun present(presented: PresentedWindow) {
        // This is set before the handler runs, so the window stays presented even when the handler
        // runs past handlerTimeoutMs and is cancelled.
        presentedWindow = presented
        withTimeoutOrNull(handlerTimeoutMs) { handlers.getValue(presented.promptId).present() }
    }

    private suspend fun pickWinner(): PresentedWindow? {
        // Time and snapshot are read once, so every provider sees the same values.
        val now = now()
        val snapshot = store.snapshot()
        // A provider that throws is skipped, while cancellation is rethrown as a new
        // CancellationException. The plan index is passed as the generation.
        val windows = registry.planProviders().mapIndexedNotNull { generation, provider ->
            try {
                val input = PromptGateInput(snapshot, settlements.states(), now)
                val answer = provider.evaluate(input).forRecord(provider.promptId, snapshot[provider.promptId] ?: PromptRecord(), now)
                PromptEvaluator.asWindow(provider,
                    StartupPromptEvaluation(provider.promptId, answer, null),
                    PromptEvaluationContext(generation))?.takeIf { it.promptSource == provider.promptId }
            } catch (_: CancellationException) { throw CancellationException() }
            catch (_: Throwable) { null }
        }
        // This is null when no provider yields a window.
        return windows.minWithOrNull(StartupPromptEvaluator.ordering)
    }

    /**
     * presentedWindow is cleared only after the store call returns; a failing call leaves it set.
     */
    private suspend fun finish(promptId: PromptId, done: StartupPromptStore.Done) {
        store.done(promptId, done)
        presentedWindow = null
    }

    private suspend fun finish(promptId: PromptId, record: suspend (PromptId) -> Unit) {
        record(promptId)
        presentedWindow = null
    }

    /**
     * Any failure reading system state counts as Unavailable.
     */
    private fun readExemption(): ExemptionStatus = try { dispatcher.systemState().exemption } catch (_: Throwable) { ExemptionStatus.Unavailable }

    private var presentedWindow: PresentedWindow? = null
    suspend fun <T> serialized(block: suspend () -> T): T = mutex.withLock { block() }
}
