package com.jalnoria.android.call.ui.actionbar

/**
 * 侧边紧凑栏的 slot 列表。
 */
enum class RailSlot { MIC, VIDEO, SPEAKER, EMOJI, PEOPLE, MORE, END }
