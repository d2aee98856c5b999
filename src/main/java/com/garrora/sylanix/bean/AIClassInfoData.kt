/*
 * Wraps a single nullable list of session beans, null until assigned.
 */
package com.garrora.sylanix.bean

class AIClassInfoData {
    var sessions: List<HourSessionBean.DataBean.SessionsBean>? = null
}
