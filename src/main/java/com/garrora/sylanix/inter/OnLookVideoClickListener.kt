package com.garrora.sylanix.inter

/**
 * Single-action callback with only a no-argument confirm method.
 */
interface OnLookVideoClickListener {
    /**
     * 确定的逻辑实现方法
     */
    fun confirm()
}
