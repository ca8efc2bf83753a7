package com.jalnoria.android.dualpane

/**
 * Pure back dispatch for the Index host. Order is fixed: in-stack fragment pops
 * always win, then the dual-pane list expansion, then the list pane's layered
 * subset one layer per press, then moving the task to the back.
 */
object IndexBackDecision {

    fun decide(
        depth: Int,
        dualPane: Boolean,
        listCollapsed: Boolean,
        layerDepth: Int = 0
    ): IndexBackAction = when {
        depth > 1 -> IndexBackAction.POP
        // In dual pane a single-entry stack is never popped. The press falls through to list
        // expansion, then layers, then moving the task back.
        !dualPane && depth == 1 -> IndexBackAction.POP_ROOT
        dualPane && listCollapsed -> IndexBackAction.EXPAND_LIST
        // With layerDepth 0, the press moves the task to the back.
        layerDepth > 1 -> IndexBackAction.LAYER_POP
        layerDepth == 1 -> IndexBackAction.LAYER_CLOSE
        else -> IndexBackAction.MOVE_TASK_TO_BACK
    }
}
