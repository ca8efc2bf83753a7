package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.translate.model.ModelState

/** True when the model for the given id is ready. */
                internal class ResumePendingManualPredicate(
                    private val models: Map<ModelId, ModelState>,
                ) : (ModelId) -> Boolean {
                    /**
                     * An id missing from the map counts as not ready.
                     */
                    override fun invoke(id: ModelId): Boolean =
                        models[id] == ModelState.Ready
                }
