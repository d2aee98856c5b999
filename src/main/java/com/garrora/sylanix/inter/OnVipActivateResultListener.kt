package com.garrora.sylanix.inter

/**
 * Single callback with no arguments that asks for a page update.
 */
interface OnVipActivateResultListener {
    fun updatePage()
}
