/*
 * Binds a header row's four image views once at construction and fills them through Glide. The top
 * and bottom setters do nothing for a null or empty URL, so a recycled holder keeps its earlier
 * image. The cover setter always loads the shade drawable. It uses a default cover drawable when
 * the URL is empty. Both are cropped to 50-pixel rounded corners.
 */
package com.garrora.sylanix.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garrora.sylanix.R

class IPSThirdContentHeadViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val topImage: ImageView

    val coverImage: ImageView

    val shadeImage:ImageView

    val bottomImage: ImageView

    init {

            // The !! throws at construction if the inflated layout lacks any of these ids.
            topImage = v.findViewById(R.id.item_ips_third_head_top_icon)!!
            coverImage = v.findViewById(R.id.item_ips_third_head_cover)!!
            shadeImage = v.findViewById(R.id.item_ips_third_head_shade)!!
            bottomImage = v.findViewById(R.id.item_ips_third_head_bottom_image)!!
    }

    fun setTopImage(top: String?) {
            if (TextUtils.isEmpty(top)) return
            Glide.with(topImage).load(top).into(topImage)
    }

    fun setBottomImage(bottom: String?) {
        if (TextUtils.isEmpty(bottom)) return
        Glide.with(bottomImage).load(bottom).into(bottomImage)
    }

    fun setCoverImage(cover: String?) {
        // The shade reloads on every call, whatever the cover value.
        Glide.with(shadeImage).load(R.drawable.item_read_content_quality_shade_bg)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(shadeImage)
        // Null or empty cover falls back to the bundled default cover, keeping the same corner
        // radius.
        if (TextUtils.isEmpty(cover)){
            Glide.with(coverImage).load(R.drawable.home_item_watch_cover)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(coverImage)
        }else{
            Glide.with(coverImage).load(cover)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(50))).into(coverImage)
        }
    }

}
