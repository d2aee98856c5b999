/*
 * Video play arguments, all six supplied through the constructor.
 */
package com.garrora.sylanix.bean

class ThirdPlayVideoBean(
    var videoUrl: String?,
    var watermark: Int,
    var watermark_config: String?,
    var name: String?,
    var level: Int,
    var type: Int
)
