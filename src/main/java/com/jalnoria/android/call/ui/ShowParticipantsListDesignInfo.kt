// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

//from ConstraintLayout.kt
internal class ShowParticipantsListDesignInfo(
        private val measurer: Measurer2,
    ) : Function1<SemanticsPropertyReceiver, Unit> {
        override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
            // Lets design tooling read layout information from the measurer through semantics.
            semanticsPropertyReceiver.designInfoProvider = measurer
        }
    }
