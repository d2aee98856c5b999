/*
 * Shows WatchDetailBean entries as video cards with a name and a cover, plus one trailing footer
 * cell that reuses the bottom-text layout and holder. getItemCount, getItemViewType and the grid
 * span lookup agree that the position equal to the list size is the footer. onBindViewHolder fills
 * only video cells and passes each tap to the listener with the bean's vip flag and vip_status.
 */
package com.garrora.sylanix.module.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bonree.agent.android.engine.external.MethodInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.bean.WatchDetailBean
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener
import com.garrora.sylanix.utils.BeanUtils

class SecondVIPVideoRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means the adapter shows nothing, footer included.
     */
    private var dataList: List<WatchDetailBean>? = null
    private var listener: OnSecondVIPClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_VIEW_TYPE_BOTTOM_TEXT) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_second_vip_bottom_text, parent, false)
            return SecondVIPIPSRecyclerAdapter.SecondVIPBottomTextRecyclerHolder(view)
        }
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_second_vip_video, parent, false)
        return SecondVIPVideoRecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Size plus one for the footer: 4 videos give 5 positions, 0 to 3 for videos and 4 for the
        // footer.
        return dataList?.let{
            it.size+1
        }?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returning for the footer holder is what keeps dataList!![position] within the list's
        // valid indexes.
        if(holder !is SecondVIPVideoRecyclerViewHolder) return

        val watchData = dataList!![position]
        // INVISIBLE keeps the badge's space reserved when the video is not vip.
        holder.vipIcon.visibility = if(watchData.vip){
            View.VISIBLE
        }else{
            View.INVISIBLE
        }
        holder.videoName.text = watchData.name

        // The corner radius comes from the dp_12 dimension resource, and the same cover drawable
        // stands in while loading and after a failed load.
        Glide.with(holder.itemView.context)
            .asBitmap()
            .load(watchData.video_cover)
            .placeholder(R.drawable.home_item_watch_cover)
            .error(R.drawable.home_item_watch_cover)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(BeanUtils.getDimens(R.dimen.dp_12))))
            .into(holder.imageBackground)

        // The click reports the position captured at bind time, together with the bean bound to
        // this holder.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MethodInfo.onClickEventEnter(v, SecondVIPVideoRecyclerAdapter::class.java)
                listener?.click(position, watchData, watchData.vip, watchData.vip_status)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        })
    }

    /**
     * Stores the reference only, with no notify call, so the caller must refresh the list
     * afterwards.
     */
    fun setDataList(dataList: List<WatchDetailBean>?) {
        this.dataList = dataList
    }

    fun setOnSecondVIPClickListener(listener: OnSecondVIPClickListener) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        if (dataList != null && position == dataList!!.size) {
            return ITEM_VIEW_TYPE_BOTTOM_TEXT
        }
        return super.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // In a grid the footer takes the full spanCount, for example both spans when spanCount
            // is 2, and each video takes one.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (dataList != null && position == dataList!!.size) {
                        layoutManager.spanCount
                    } else 1
                }
            }
        }
    }

    /**
     * All four lookups are forced non-null, so the inflated layout must contain every one of these
     * ids or holder creation throws.
     */
    class SecondVIPVideoRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageBackground: ImageView = itemView.findViewById(R.id.item_second_vip_video_image)!!
        var vipIcon: ImageView = itemView.findViewById(R.id.item_second_vip_vip_icon)!!
        var videoName: TextView = itemView.findViewById(R.id.item_second_vip_video_name)!!
        var textShadow: ImageView = itemView.findViewById(R.id.item_second_vip_video_text_shadow)!!
    }

    companion object {
        private const val ITEM_VIEW_TYPE_BOTTOM_TEXT = 1
    }
}
