/*
 * Posts the given map as JSON to the user host's xiao_mi bind endpoint and reports the outcome to
 * an optional listener. Code 0 calls bindSuccess; any other code calls bindFail with the server's
 * msg.
 */
package com.garrora.sylanix.presenter

import com.google.gson.Gson
import com.garrora.sylanix.callback.BizHttpCallback
import com.garrora.sylanix.inter.IXiaomiBindListener
import com.garrora.sylanix.utils.Constant
import com.garrora.sylanix.utils.MLogUtils
import com.garrora.abctimesdk.http.OkHttpUtils
import com.garrora.abcutils.JsonUtils

class XiaoMiChannelBindPresenter {
    fun bindUidToXiaoMiUid(map: Map<String, Any?>, listener: IXiaomiBindListener?) {
        val json: String = Gson().toJson(map)
        val bindUrl = Constant.getUserUrlHost() + "/v1/users/bind/xiao_mi"
        OkHttpUtils.postAsync(
            bindUrl,
            json,
            object : BizHttpCallback() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    try {
                        MLogUtils.d("绑定小米账号返回的数据=" + result)
                        val code = JsonUtils.getIntValue(result, "code")
                        if (code == 0) {
                            listener?.bindSuccess()
                        } else {
                            val msg = JsonUtils.getString(result, "msg")
                            listener?.bindFail(msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Transport failures get only the base class handling and never reach the
                // listener.
                override fun onFailure(errorCode: Int, message: String?) {
                    super.onFailure(errorCode, message)
                }
            })
    }
}
