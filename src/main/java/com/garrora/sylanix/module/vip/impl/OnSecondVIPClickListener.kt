/*
 * Callback reporting a tapped item's position, data and VIP state.
 */
package com.garrora.sylanix.module.vip.impl

interface OnSecondVIPClickListener {
    fun click(position: Int, data: Any, isVip: Boolean, vip_status: String?)
}
