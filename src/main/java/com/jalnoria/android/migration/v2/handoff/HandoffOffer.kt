/*
 * Names three handoff offer states; no behaviour is attached to them here.
 */
package com.jalnoria.android.migration.v2.handoff

enum class HandoffOffer { NONE, OFFER, PEER_TOO_OLD }
