package com.jalnoria.android.call.layout

/** Main and optional second participant of a one-on-one layout. */
internal class OneOnOneRoles(val main: Participant, val second: Participant?)
