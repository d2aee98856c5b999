package com.garrora.sylanix.inter

/**
 * Item click callback giving the clicked position and its untyped, nullable data.
 */
interface OnIPSThirdClickItemListener {
    fun click(position: Int, data: Any?)
}
