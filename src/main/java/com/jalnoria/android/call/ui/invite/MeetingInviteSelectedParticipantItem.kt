/*
 * Wraps one selected contact as an item in the invite selection.
 */
package com.jalnoria.android.call.ui.invite

import org.jalnoria.app.database.models.ContactorModel

data class MeetingInviteSelectedParticipantItem(val contact: ContactorModel)
