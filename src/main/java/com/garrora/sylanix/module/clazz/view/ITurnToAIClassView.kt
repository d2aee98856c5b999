package com.garrora.sylanix.module.clazz.view

import android.app.Activity

/**
 * 打开AI课页面接口
 */
interface ITurnToAIClassView {
    /**
     * 打开AI课页面前，展示loading
     */
    fun showLoadingDialog()

    /**
     * 获取AI课页面前，取消loading
     */
    fun dismissProcessDialog()

    /**
     * 按课节id更新课程
     */
    fun toFltUpdateSession(sessionId: Int)

    /**
     * 回调等级页面
     */
    fun callLevelPage()

    /**
     * 获得当前的activity上下文信息
     */
    fun getActivityContext(): Activity
}
