package com.jalnoria.android.dualpane

/** @see IndexBackDecision */
enum class IndexBackAction {
    /** In-stack back: pop the tab's fragment backstack. */
    POP,
    /** Stack at root when not dual-pane. [IndexBackCallback] handles it like [POP]. */
    POP_ROOT,
    /** Dual-pane with the list collapsed: bring the list back. */
    EXPAND_LIST,
    /** The list pane's layered subset: pop one layer. */
    LAYER_POP,
    /** The list pane's layered root: exit layered mode back to the live list. */
    LAYER_CLOSE,
    /** Nothing left to go back to: move the task to the back. */
    MOVE_TASK_TO_BACK
}
