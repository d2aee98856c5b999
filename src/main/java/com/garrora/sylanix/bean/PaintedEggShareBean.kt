/*
 * Mutable share payload; text fields start null, both course values zero and reward_course_type
 * null.
 */
package com.garrora.sylanix.bean

class PaintedEggShareBean {
    var title: String? = null
    var description: String? = null
    var thumb: String? = null
    var web_url: String? = null
    var share_text: String? = null

    var course_type: Long = 0

    var course_id: Long = 0
    var reward_course_type: Int? = null
}
