/*
 * Retries uploads of session records kept in the local database, on a new background thread. It
 * loads every stored record and reads the session_tp field from its JSON. A value of -1 sends the
 * record to UserBiz as a SessionStatus; any other value sends it to CoursesBiz as a SessionInfo.
 * Each request is started without waiting for the previous one. A record is removed by its
 * database id only in a success callback, so failed records stay for a later call.
 */
package com.garrora.sylanix.fail_upload

import com.google.gson.Gson
import com.garrora.sylanix.SylaNixApplication
import com.garrora.sylanix.bean.SessionInfo
import com.garrora.sylanix.bean.SessionStatus
import com.garrora.sylanix.biz.CoursesBiz
import com.garrora.sylanix.biz.UserBiz
import com.garrora.sylanix.callback.OnRequestListener
import com.garrora.sylanix.callback.OnRequestStrictListener
import com.garrora.sylanix.callback.OnTokenCheckListener
import com.garrora.sylanix.utils.BeanUtils
import com.garrora.sylanix.utils.MLogUtils
import com.garrora.abcutils.JsonUtils

class FailedUploadUtils {
    companion object {

        public fun uploadFailureRecords() {
            // The catch covers only creating and starting the thread; anything thrown inside the
            // Runnable happens on the new thread, outside this block.
            try {
                Thread(Runnable {
                    // With no DAO available, the thread ends without doing anything.
                    if (SylaNixApplication.getDaoInstant() != null) {
                        val sessionsInDb =
                            SylaNixApplication.getDaoInstant().getSessionDbBeanDao().loadAll()
                        // A null or empty table also ends the thread quietly.
                        if (sessionsInDb != null && sessionsInDb.size > 0) {
                            // session_tp == -1 marks a stored session status
                            for (sessionDbBean in sessionsInDb) {
                                MLogUtils.d("session in db:$sessionDbBean")
                                // The same session_info JSON is read twice, once for this field
                                // and again by Gson as the chosen type.
                                if (JsonUtils.getIntValue(sessionDbBean.session_info, "session_tp") == -1) {
                                    UserBiz.obtain().requestUploadSessionStatus(
                                        Gson().fromJson(
                                            sessionDbBean.session_info,
                                            SessionStatus::class.java
                                        ), object : OnRequestStrictListener {
                                            override fun requestSuccess(result: String) {
                                                BeanUtils.removeSessionFromDb(sessionDbBean.id)
                                                MLogUtils.d("session in db home upload seesion success and remove it:${sessionDbBean.id}")
                                            }

                                            // Both failure callbacks are empty, so the record
                                            // stays in the database and is sent again on the next
                                            // call.
                                            override fun requestFailed(code: Int, exception: String?) {
                                            }

                                            override fun requestBusinessFailed(
                                                code: Int,
                                                exception: String?
                                            ) {
                                            }

                                        }
                                    )
                                } else {
                                    // Other records hold session details
                                    val coursesBiz = CoursesBiz()
                                    // Gson maps the JSON onto SessionInfo; fields it cannot find
                                    // keep that class's defaults.
                                    val sessionInfo = Gson().fromJson(
                                        sessionDbBean.session_info,
                                        SessionInfo::class.java
                                    )
                                    coursesBiz.requestUploadSessionInfo(sessionInfo,
                                        object : OnTokenCheckListener {
                                            // Token failure is ignored here; the record is kept
                                            // unless requestSuccess runs.
                                            override fun tokenFailed() {}
                                        },
                                        object : OnRequestListener {
                                            override fun requestSuccess(result: String) {
                                                BeanUtils.removeSessionFromDb(sessionDbBean.id)
                                                // The log shows the session's own id, while removal
                                                // uses the database row id.
                                                MLogUtils.d("session in db home upload seesion success and remove it:${sessionInfo.id}")
                                            }

                                            // Only logs; the row stays for a later retry.
                                            override fun requestFailed(exception: String) {
                                                MLogUtils.d("session in db home upload seesion failed")
                                            }
                                        })
                                }
                            }
                        }
                    }


                }).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
