package com.garrora.sylanix.inter

/**
 * Two-button dialog callback, one method for each button, neither taking arguments.
 */
interface OnDialogButtonClickListener {
    /**
     * 取消的逻辑实现方法
     */
    fun cancel()

    /**
     * 确定的逻辑实现方法
     */
    fun confirm()
}
