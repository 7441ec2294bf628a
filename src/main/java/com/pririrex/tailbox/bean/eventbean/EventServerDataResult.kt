/*
 * Wraps one entity payload with a send flag that defaults to false, in an open class that
 * subclasses may extend.
 */
package com.pririrex.tailbox.bean.eventbean

import com.draratra.aland_public_module.web_entity.BaseEntity

open class EventServerDataResult<T : BaseEntity<*>> {
    var obj: T

    var send = false
    constructor(obj: T, send: Boolean = false) {
        this.obj = obj
        this.send = send
    }
}
