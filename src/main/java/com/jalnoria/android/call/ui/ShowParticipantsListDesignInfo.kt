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
