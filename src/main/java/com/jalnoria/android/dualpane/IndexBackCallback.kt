package com.jalnoria.android.dualpane

import androidx.activity.OnBackPressedCallback
import com.jalnoria.android.base.log.lumberjack.L

/**
 * Routes the Index back press through [IndexBackDecision]: in-stack fragment pops
 * (per-tab), the dual-pane list expansion, layered list-pane layers popped one at
 * a time, and otherwise moving the task to the back.
 */
class IndexBackCallback(
    private val navigator: PaneNavigator,
    private val listLayer: ListPaneLayer,
    private val isListCollapsed: () -> Boolean,
    private val expandList: () -> Unit,
    private val moveTaskToBack: () -> Unit
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // Both depths are read once, so the log shows exactly the values the decision used.
        val depth = navigator.depth()
        val layerDepth = listLayer.depth
        val action = IndexBackDecision.decide(
            depth = depth,
            dualPane = navigator.isDualPane,
            listCollapsed = isListCollapsed(),
            layerDepth = layerDepth
        )
        L.i { "[PaneNav] back action=$action depth=$depth layerDepth=$layerDepth" }
        when (action) {
            // POP_ROOT pops the current tab just like POP.
            IndexBackAction.POP, IndexBackAction.POP_ROOT -> navigator.pop(navigator.currentTab)
            IndexBackAction.EXPAND_LIST -> expandList()
            IndexBackAction.LAYER_POP -> listLayer.pop()
            IndexBackAction.LAYER_CLOSE -> listLayer.close()
            IndexBackAction.MOVE_TASK_TO_BACK -> moveTaskToBack()
        }
    }
}
