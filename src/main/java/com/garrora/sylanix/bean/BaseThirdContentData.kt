/*
 * Open generic base for content records, where T sets the element type shared by the four nullable
 * lists below.
 */
package com.garrora.sylanix.bean

open class BaseThirdContentData<T> {

    var id = 0
    var level = 0
    var name: String? = null
    var desc: String? = null
    var video_url: String? = null
    var cover_url: String? = null
    var background_img: String? = null
    var watermark = 0
    var watermark_config: String? = null
    var popup_url: String? = null
    /**
     * These four image fields default to empty strings rather than null, so reads need no null
     * check.
     */
    var video_bg_img = ""
    var video_cover_img = ""
    var pkg_bg_img = ""
    var album_img = ""
    var pkg_bg_color: String? = null
    var pkg_top_img: String? = null
    var vip_status: String? = null

    var books: List<T>? = null
    var questions: List<T>? = null
    var videos: List<T>? = null
    var class_hour_list: List<T>? = null

}
