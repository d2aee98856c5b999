/*
 * View contract for the second VIP page, giving presenters its Activity, type and hooks for the
 * play button, background color and AI class.
 */
package com.garrora.sylanix.module.vip.view

import android.app.Activity

import com.garrora.sylanix.bean.HourSessionBean
import com.garrora.sylanix.presenter.base.IBaseView

interface ISecondVIPPageView : IBaseView {
    fun getActivityContext(): Activity;
    fun showVideoPlayButton()
    fun setBackgroundColor(pkgBgColor: String?)
    fun turnToAIClass(sessionBean: HourSessionBean.DataBean.SessionsBean)
    fun getType(): Int;
}
