/*
 * Serializable recommendation card whose fields are declared val with default values.
 */
package com.garrora.sylanix.bean

import java.io.Serializable

class ThirdRecommendBean : Serializable {
    val book_count: Long = 0
    val card_type: Int = 0
    val card_type_icon: String? = null
    val cover: String? = null
    val level: Int = 0
    val order_num: Long = 0
    val pkg_id: Long = 0
    val title: String? = ""
    val sub_title: String? = null
    val sub_title_eng: String? = ""
    val sub_title_color: String? = null
    val sub_title_eng_color: String? = null
    val title_color: String? = null

    /**
     * Reads card_type, so type and card_type always match.
     */
    val type: Int
        get() = card_type

    /**
     * Returns title.toString(), so a null title yields the text "null" instead of null.
     */
    val allTitle: String?
        get() {
            return title.toString()
        }
}
