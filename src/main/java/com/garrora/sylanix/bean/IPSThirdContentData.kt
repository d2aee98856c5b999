/*
 * Mutable holder for a content record and its nested question entries; numbers default to zero and
 * several strings default to empty rather than null.
 */
package com.garrora.sylanix.bean

class IPSThirdContentData {

    var id = 0
    var name: String? = null
    var stage: String? = null
    var status = 0
    var description: String? = null
    var level = 0
    var total_star = 0
    var gain_star = 0
    var question_num = 0
    var watermark = 0
    var watermark_config: String? = null
    var video_url: String = ""
    var video_bg_img = ""
    var video_cover_img = ""
    var pkg_bg_img = ""
    var album_img = ""
    var questions: List<IPSThirdContentQuestion>? = null

    /**
     * Question entry kept in the questions list; its level is a String, unlike the Int level of
     * the outer record.
     */
    class IPSThirdContentQuestion {

        var id = 0
        var level: String = ""
        var title: String? = null
        var cover: String = ""
        var knowledge: String = ""
        var type = 0
        var status = 0
        var json_data: String = ""
        var gain_star = 0
        var non_star=false

    }

}
