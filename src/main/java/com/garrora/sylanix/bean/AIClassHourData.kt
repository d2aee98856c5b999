/*
 * Mutable holder for one class-hour record; every field starts null except vip, so callers must
 * null-check before reading counts such as finish_num and total_num.
 */
package com.garrora.sylanix.bean

class AIClassHourData {
    var id: Int? = null
    var name: String? = null
    var cover: String? = null
    var description: String? = null
    var level: Int? = null
    var remark: String? = null
    var learn_target: String? = null
    var status: Int? = null
    var unlock: Int? = null
    var type: Int? = null
    var start_at: String? = null
    var product_name: String? = null
    var invite_uid: Int? = null
    var invite_name: String? = null
    var invite_avatar: String? = null
    var guest_uid: Int? = null
    var guest_name: String? = null
    var guest_avatar: String? = null
    var ele_type: Int? = null
    var finish_num: Int? = null
    var total_num: Int? = null
    var high_light: Int? = null
    var week: Int? = null
    var has_class: Int? = null
    var unit_type: Int? = null
    var is_diy: Int? = null
    var finished_wx: Boolean? = null
    /**
     * vip is the one non-null field and defaults to false, so an absent value reads as false
     * rather than null.
     */
    var vip : Boolean = false
    var vip_lock: Int? = null

    var vip_status: String? = null
}
