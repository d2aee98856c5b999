/*
 * Shows a list of AI class hour items followed by one footer row, and passes clicks on an item's
 * enter button to the registered OnSecondVIPClickListener. The data list and listener are set from
 * outside and read at bind time. getItemCount, getItemViewType and onCreateViewHolder agree that
 * the position equal to the list size is the footer. The footer reuses the empty bottom text
 * holder from SecondVIPIPSRecyclerAdapter and is never bound.
 */
package com.garrora.sylanix.module.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bonree.agent.android.engine.external.MethodInfo
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.bean.AIClassHourData
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener
import com.garrora.sylanix.utils.BeanUtils

class SecondVIPAIClassAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<AIClassHourData>? = null

    private var listener: OnSecondVIPClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 comes only from getItemViewType for the footer position; every other type
        // gets a class row.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_second_vip_bottom_text, parent, false)
            return SecondVIPIPSRecyclerAdapter.SecondVIPBottomTextRecyclerHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_second_vip_ai_class, parent, false)
            return SecondVIPAIClassViewHolder(view)
        }
    }

    // One extra item for the bottom text footer
    override fun getItemCount() = if (dataList != null) dataList!!.size + 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SecondVIPAIClassViewHolder) {
            // Footer holders skip this branch, so position here is always below the list size and
            // indexes the data directly.
            val aiClassHourData = dataList!![position]
            Glide.with(holder.itemView.context).load(aiClassHourData.cover).into(holder.circleIcon)
            holder.aiClassName.text = aiClassHourData.name
            // VIP items get the tag drawable at the start; others pass null so a recycled row does
            // not keep a previous item's tag.
            holder.aiClassName.setCompoundDrawables(if (aiClassHourData.vip) BeanUtils.getDrawable(R.drawable.ai_class_tag_vip) else null, null, null, null)
            // Only an explicit true shows the completion mark; INVISIBLE keeps its space so the
            // row layout does not shift.
            holder.learnComplete.visibility = if (aiClassHourData.finished_wx == true) View.VISIBLE else View.INVISIBLE
            holder.enterAIClass.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, SecondVIPAIClassAdapter::class.java)
                // The lambda captures this bind's position and item; the listener receives the
                // item plus its vip flag and vip_status.
                listener?.click(position, aiClassHourData, aiClassHourData.vip, aiClassHourData.vip_status)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    /**
     * Only stores the reference; rows show the new list once RecyclerView rebinds them.
     */
    fun setDataList(dataList: List<AIClassHourData>?) {
        this.dataList = dataList
    }

    fun setOnSecondVIPClickListener(listener: OnSecondVIPClickListener?) {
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

    /**
     * Each view lookup is forced non-null, so a layout missing one of these ids fails when the
     * holder is created.
     */
    class SecondVIPAIClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val circleIcon: ImageView = itemView.findViewById(R.id.item_second_vip_ai_class_circle_icon)!!
        val aiClassName: TextView = itemView.findViewById(R.id.item_second_vip_ai_class_name)!!
        val learnComplete: ImageView = itemView.findViewById(R.id.item_second_vip_ai_class_learn_complete)!!
        val enterAIClass: TextView = itemView.findViewById(R.id.item_second_vip_ai_class_enter)!!
    }
}
