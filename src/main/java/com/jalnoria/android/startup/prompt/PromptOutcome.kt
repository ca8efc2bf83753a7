/*
 * A closed set of four outcomes, each a singleton data object, so when-checks can be exhaustive.
 */
package com.jalnoria.android.startup.prompt

sealed interface PromptOutcome {
    data object ActionTaken : PromptOutcome
    data object Declined : PromptOutcome
    data object Resolved : PromptOutcome
    data object Preempted : PromptOutcome
}
