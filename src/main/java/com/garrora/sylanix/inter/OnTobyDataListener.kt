/*
 * Callbacks for errors, an illegal token with its uid and load completion, plus supplying user
 * info as a nullable string.
 */
package com.garrora.sylanix.inter

interface OnTobyDataListener {
    //tobyData 返回异常时
    fun tobyErrorOccurs(error: String?)

    fun tokenIllegal(token: String?, uid: String?)

    //加载完毕
    fun loadFinished()

    //获取前端数据
    fun tobyGetUserInfo(): String?
}
