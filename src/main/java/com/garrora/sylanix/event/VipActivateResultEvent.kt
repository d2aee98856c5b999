/*
 * Holds one nullable VIP page share string; toString prints it inside braces.
 */
package com.garrora.sylanix.event

class VipActivateResultEvent {
    var vipPageShare: String? = null

    override fun toString(): String {
        return "{vipPageShare=$vipPageShare}"
    }
}
