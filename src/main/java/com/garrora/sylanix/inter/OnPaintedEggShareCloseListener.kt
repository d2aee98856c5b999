package com.garrora.sylanix.inter

/**
 * Single close callback that takes no arguments and returns nothing.
 */
interface OnPaintedEggShareCloseListener {
    fun close()
}
