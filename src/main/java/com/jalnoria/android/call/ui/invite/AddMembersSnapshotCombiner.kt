/*
 * Pairs the latest contact list with the latest selected id set, unchanged, so the strip collector
 * receives both in one value.
 */
package com.jalnoria.android.call.ui.invite

import org.jalnoria.app.database.models.ContactorModel

internal class AddMembersSnapshotCombiner :
    suspend (List<ContactorModel>, Set<String>) -> Pair<List<ContactorModel>, Set<String>> {
    override suspend operator fun invoke(
        strip: List<ContactorModel>,
        ids: Set<String>
    ): Pair<List<ContactorModel>, Set<String>> = strip to ids
}
