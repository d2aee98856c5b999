/*
 * Shows a list of ReadMainBean entries as cover cards, followed by one footer cell that uses the
 * bottom-text layout. The data comes from setDataList and taps go to the listener from
 * setOnSecondVIPClickListener. getItemCount, getItemViewType and the grid span lookup all treat
 * the position equal to the list size as the footer. Only card cells are bound: each loads its
 * cover with Glide, sets its marker icons from the bean and forwards clicks.
 */
package com.garrora.sylanix.module.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bonree.agent.android.engine.external.MethodInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.bean.ReadMainBean
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener
import com.garrora.sylanix.utils.BeanUtils
import com.garrora.sylanix.widget.GlideReadTransform

/**
 *@Description: 会员趴列表适配器
 */
class SecondVIPReadRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While this is null the adapter reports no cells at all, not even the footer.
     */
    private var dataList: List<ReadMainBean>? = null
    private var listener: OnSecondVIPClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is returned only for the footer position; all other positions get the
        // default type from the base class.
        if (viewType == ITEM_VIEW_TYPE_BOTTOM_TEXT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_second_vip_bottom_text, parent, false)
            return SecondVIPIPSRecyclerAdapter.SecondVIPBottomTextRecyclerHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_second_vip_read, parent, false)
        return SecondVIPReadRecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One more than the list size leaves room for the footer, e.g. 6 beans give 7 cells with
        // the footer at position 6, and an empty list yields the footer alone.
        return dataList?.let{
            it.size + 1
        }?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders have nothing to bind, and returning here also keeps the lookup below from
        // reading index size, which is out of range.
        if (holder !is SecondVIPReadRecyclerViewHolder) return

        val readMainBean = dataList!![position]
        //隐藏Vip不能免费阅读标记
        holder.readVipIcon.visibility = if(readMainBean.isVip) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        //隐藏已阅读标记
        holder.readCompleteImage.visibility = if(readMainBean.isHave_read) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // The cover is centre-cropped, then passed through GlideReadTransform with 5 dp converted
        // to pixels for both values; RESOURCE caching stores the transformed bitmap on disk.
        Glide.with(holder.readCoverImage).asBitmap()
            .load(readMainBean.cover_url_v)
            .placeholder(R.drawable.read_default_item_placeholder)
            .error(R.drawable.read_default_item_placeholder)
            .transform(CenterCrop(), GlideReadTransform(holder.readCoverImage.context, BeanUtils.dip2px(5f)*1f, BeanUtils.dip2px(5f)*1f))
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(holder.readCoverImage)
        //根据是否启用水印隐藏水印图标
        holder.watermarkIcon.visibility = if(readMainBean.type == 2) {
            View.VISIBLE
        }else{
            View.INVISIBLE
        }
        // The listener is read at click time, so one set after binding is still used, while the
        // position reported is the one captured at bind time.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The enter and end calls bracket the click for the monitoring agent, with the
                // analytics tracking call between them.
                MethodInfo.onClickEventEnter(v, SecondVIPReadRecyclerAdapter::class.java)
                listener?.click(position, readMainBean, readMainBean.isVip, readMainBean.vip_status)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        })
    }

    /**
     * Only stores the reference and calls no notify method, so the caller has to refresh the
     * RecyclerView after changing the data.
     */
    fun setDataList(dataList: List<ReadMainBean>?) {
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
            // Lets the footer fill a whole grid row, e.g. with spanCount 3 it takes 3 spans while
            // each card takes 1; other layout managers are left alone.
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
     * The lookups are forced non-null, so creating a holder throws unless the inflated layout has
     * all four ids.
     */
    class SecondVIPReadRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var readCoverImage: ImageView = itemView.findViewById(R.id.item_second_vip_read_cover)!!
        var readCompleteImage: ImageView = itemView.findViewById(R.id.item_second_vip_read_complete)!!
        var readVipIcon: ImageView = itemView.findViewById(R.id.item_second_vip_read_vip_icon)!!
        var watermarkIcon: ImageView = itemView.findViewById(R.id.item_second_vip_read_vip_water_mark_icon)!!
    }

    companion object {
        private const val ITEM_VIEW_TYPE_BOTTOM_TEXT = 1
    }
}
