/*
 * Carries one device event and a millisecond timestamp set at construction.
 */
package com.pririrex.tailbox.connect.websocket.busEvent

import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo

class EventWebPush(var eventInfo:DevicesEventInfo, var time: Long = System.currentTimeMillis())
