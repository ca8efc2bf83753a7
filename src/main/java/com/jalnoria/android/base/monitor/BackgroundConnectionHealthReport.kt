/*
 * A RuntimeException subclass that only passes its message to the superclass constructor.
 */
package com.jalnoria.android.base.monitor

class BackgroundConnectionHealthReport(message: String) : RuntimeException(message)
