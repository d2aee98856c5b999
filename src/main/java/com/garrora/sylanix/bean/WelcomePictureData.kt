/*
 * Holds one ad image string, empty rather than null by default.
 */
package com.garrora.sylanix.bean

class WelcomePictureData {
    // ad_img:广告图
    var ad_img: String = ""
}
