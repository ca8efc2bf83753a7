package com.jalnoria.android.call.ui.tabletop

/** On / Leaving 状态下的平板几何；其余状态为 null。 */
internal val GateState.geometry: TabletopGeometry?
    get() = when (this) {
        is GateState.On -> g
        is GateState.Leaving -> g
        else -> null
    }
