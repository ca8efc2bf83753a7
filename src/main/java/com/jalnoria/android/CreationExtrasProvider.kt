/*
 * Supplies ViewModel creation extras from the given producer when one is set, and otherwise the
 * activity's default extras.
 */
package com.jalnoria.android

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
