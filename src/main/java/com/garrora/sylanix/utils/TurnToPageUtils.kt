/*
 * Opens content screens from an activity. The video path gives the player singleton the watch list
 * and an optional watermark, starts the lesson, and then attaches a status listener that logs
 * playback events and pauses or resumes alarms. The reading path puts the bean into an intent and
 * starts ReadWebActivity for a result.
 */
package com.garrora.sylanix.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.garrora.sylanix.activity.ReadWebActivity
import com.garrora.sylanix.bean.ReadMainBean
import com.garrora.sylanix.bean.WatchDetailBean
import com.garrora.simpleplayer.simpleplayer.IPlayer
import com.garrora.simpleplayer.simpleplayer.SimpleManager
import com.garrora.simpleplayer.simpleplayer.VideoStatus

class TurnToPageUtils {
    companion object {

        fun turnToVideoPlayPage(context: Activity, data: WatchDetailBean, watchListString: String?) {
            // A null watch list skips everything: no lesson is started and no listener is
            // attached.
            if (watchListString != null) {
                val simpleManager = SimpleManager.getInstance()
                simpleManager.watchData = watchListString
                // Only a flag of exactly 1 applies the watermark config; any other value leaves
                // watermarkInfo as it was on the manager.
                if (data.watermark == 1) {
                    MLogUtils.d("lessons.getWatermark():" + data.watermark + ", lessons.getWatermark_config() = " + data.watermark_config)
                    simpleManager.watermarkInfo = data.watermark_config
                }
                // Watch data and watermark are assigned before this call, and the status listener
                // is attached only after it.
                SimpleManager.getInstance().enterWatchLesson(context, data.id)
                simpleManager.setLessonStatus(object : VideoStatus {
                    override fun watchDuration(duration: Int, id: Int) {
                        MLogUtils.d("Watch: duration:$duration, id:$id")
                    }

                    // Pausing playback pauses the alarm for the same activity; onResume below
                    // resumes it.
                    override fun onPause() {
                        MLogUtils.d("onPause called")
                        AlarmManagerUtil.getInstance().pauseAlarm(context)
                    }

                    // Errors trigger a network ping log plus a web log entry; the player and error
                    // codes are not inspected.
                    override fun onError(player: IPlayer?, what: Int, extra: Int, obj: Any?) {
                        NetSpeedUtil.getInstance().pingNetStartToLogDefault(TurnToPageUtils.javaClass.simpleName + " -> onError", "")
                        LoganStaticUtils.writeWebLog(TurnToPageUtils.javaClass.simpleName + "course play error")
                    }

                    override fun onHandControlPlay(isPlaying: Boolean) {
                        LoganStaticUtils.writeWebLog(TurnToPageUtils.javaClass.simpleName + "user click to play or stop:isplaying" + isPlaying)
                    }

                    override fun onChangeSeekBar(time: Int) {
                        LoganStaticUtils.writeWebLog(TurnToPageUtils.javaClass.simpleName + "user change progress:time" + time)
                    }

                    override fun onAnimError() {
                        LoganStaticUtils.writeWebLog(TurnToPageUtils.javaClass.simpleName + "play watch anim error")
                    }

                    override fun onNativeInvoke(urlInfo: String) {
                        LoganStaticUtils.writeWebLog(TurnToPageUtils.javaClass.simpleName + "onNativeInvoke info:" + urlInfo)
                    }

                    override fun onResume() {
                        MLogUtils.d("onResume called")
                        AlarmManagerUtil.getInstance().resumeAlarm(context)
                    }
                })
            }
        }

        fun turnToReadWebPage(context: Activity, data: ReadMainBean) {
            val intent = Intent(context, ReadWebActivity::class.java)
            val bundle = Bundle()
            // The whole bean goes in as JSON under data, with id and report_type also stored as
            // separate ints.
            bundle.putString("data", Gson().toJson(data))
            bundle.putInt("readId", data.id)
            bundle.putInt("readType", data.report_type)
            intent.putExtras(bundle)
            // Request code 5 is what the calling activity's onActivityResult receives when
            // ReadWebActivity finishes.
            context.startActivityForResult(intent, 5)
        }
    }
}
