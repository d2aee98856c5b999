package com.garrora.sylanix.bean

/**
 * @desc 体验卡详情
 */
class VipExpDetailBean {
    /**
     * All three are read-only and start at 0.
     */
    val card_type: Int = 0   //体验卡类型
    val id: Long = 0  //体验卡id
    val exp_seconds: Long = 0  //体验卡已体验时间
}
