/*
 * Screen contract for loading and error feedback, first-page tab switching, received video data
 * and entering VOD or AI classes, plus an Activity.
 */
package com.garrora.sylanix.inter

import android.app.Activity

import com.garrora.sylanix.bean.PaintedEggRecevierData

interface IReportUserStudyView {
    fun showLoadingDialog()
    fun dismissProcessDialog()
    fun changeFirstPageTab(index: Int)
    val activityContext: Activity
    fun showErrorMessage(message: String?)
    fun receiveVideoSuccess(data: PaintedEggRecevierData?)
    fun callVodClass(sessionInfo: String?)
    fun callAIClass(sessionInfo: String?, classType: Int)
    fun dealEnterAIClass(class_hour_id: String?, session_id: String?, spu_id: String?, classType: Int)
}
