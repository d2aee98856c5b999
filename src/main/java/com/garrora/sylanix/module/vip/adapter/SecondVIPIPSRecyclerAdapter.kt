/*
 * Fills a grid with question cards, each showing a cover image, three stars derived from
 * gain_star, a VIP icon and a background tinted from a fixed palette. The grid ends with one
 * footer row. Clicking a card passes its position and bean to the OnSecondVIPClickListener. The
 * footer position equals the data list size, and getItemCount, getItemViewType, onCreateViewHolder
 * and the span lookup installed in onAttachedToRecyclerView all test for it.
 */
package com.garrora.sylanix.module.vip.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bonree.agent.android.engine.external.MethodInfo
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.bean.IPSDetailBean
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener

class SecondVIPIPSRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<IPSDetailBean.QuestionsBean>? = null

    private var listener: OnSecondVIPClickListener? = null

    /**
     * Card background colors are picked by position modulo the eight entries, so position 10 uses
     * index 2.
     */
    val colorList = arrayListOf(
        "#FE9BB1", "#828BF8", "#FFCD00", "#F57777", "#C2D500", "#43CFCF", "#54C0E8", "#CB7ADB"
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_second_vip_bottom_text, parent, false)
            return SecondVIPBottomTextRecyclerHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_second_vip_ips, parent, false)
            return SecondVIPIPSRecyclerHolder(view)
        }
    }

    // One extra item for the bottom text footer
    override fun getItemCount() = if (dataList != null) dataList!!.size + 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SecondVIPIPSRecyclerHolder) {
            // Content views are bound only for a non-null item, but the background tint after this
            // block runs either way. That tint mutates the drawable so the color change does not
            // spread to other views sharing its state, and the drawable must be a GradientDrawable
            // for the cast to succeed.
            val contentData: IPSDetailBean.QuestionsBean? = dataList?.get(position)
            if (contentData != null) {
                // Loads the cover, then lights each star whose index is below gain_star: gain_star
                // 2 selects the first two stars and leaves the third unselected, and 0 or less
                // leaves all three unselected.
                Glide.with(holder.ipsImage.context).load(contentData.cover).into(holder.ipsImage)
                (if (contentData.gain_star > 0) R.drawable.item_ips_third_content_star_select
                else R.drawable.item_ips_third_content_star_un_select).apply(holder.firstStar::setImageResource)

                (if (contentData.gain_star > 1) R.drawable.item_ips_third_content_star_select
                else R.drawable.item_ips_third_content_star_un_select).apply(holder.secondStar::setImageResource)

                (if (contentData.gain_star > 2) R.drawable.item_ips_third_content_star_select
                else R.drawable.item_ips_third_content_star_un_select).apply(holder.thirdStar::setImageResource)

                // INVISIBLE keeps the icon's space for non-VIP cards.
                holder.vipIcon.visibility = if (contentData.vip) View.VISIBLE else View.INVISIBLE
                holder.itemView.setOnClickListener { view ->
                    MethodInfo.onClickEventEnter(view, SecondVIPIPSRecyclerAdapter::class.java)
                    // Forwards the captured position and bean with its vip flag and vip_status;
                    // the analytics tracking call runs after the listener returns.
                    this.listener?.click(position, contentData, contentData.vip, contentData.vip_status)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    MethodInfo.onClickEventEnd()
                }
            }

            (holder.ipsBackground.drawable.mutate() as GradientDrawable).setColor(Color.parseColor(colorList[position % colorList.size]))
        }

    }

    /**
     * Only stores the reference; the view type check and span lookup read it each time they are
     * called.
     */
    fun setDataList(dataList: List<IPSDetailBean.QuestionsBean>?) {
        this.dataList = dataList
    }

    fun setOnSecondVIPClickListener(listener: OnSecondVIPClickListener) {
        this.listener = listener
    }

    // The position after the last data item is the bottom text footer
    override fun getItemViewType(position: Int): Int {
        return if (dataList != null && position == dataList!!.size) {
            1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The full-row footer is set up only if the RecyclerView already has a GridLayoutManager
        // when this adapter attaches; other layout managers keep their default spans.
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The footer spans the full row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                // Data cards take one span; with spanCount 3 and five items, position 5 is the
                // footer and takes all 3.
                override fun getSpanSize(position: Int): Int {
                    return if (dataList != null && position == dataList!!.size) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }

            }
        }
    }


    /**
     * Lookups are forced non-null, so a card layout lacking any of these ids fails at holder
     * creation.
     */
    class SecondVIPIPSRecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ipsBackground: ImageView = itemView.findViewById(R.id.item_second_vip_ips_bg)!!
        var vipIcon: ImageView = itemView.findViewById(R.id.item_second_vip_ips_vip_icon)!!
        var ipsImage: ImageView = itemView.findViewById(R.id.item_second_vip_ips_image)!!
        var firstStar: ImageView = itemView.findViewById(R.id.item_second_vip_ips_first_star)!!
        var secondStar: ImageView = itemView.findViewById(R.id.item_second_vip_ips_second_star)!!
        var thirdStar: ImageView = itemView.findViewById(R.id.item_second_vip_ips_third_star)!!
    }

    /**
     * Holds the bottom text footer view, which neither adapter binds.
     */
    class SecondVIPBottomTextRecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
