/*
 * Serves one page of the second VIP screen. setAdapterDataList replaces the video adapter's rows
 * and redraws them. setRecyclerConfiguration attaches a vertical two-column grid, the adapter and
 * a click forwarder to the given list. The adapter is made with the object and shared by both
 * calls, so data may be set before or after the list is configured.
 */
package com.garrora.sylanix.module.vip.impl

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrora.sylanix.bean.WatchDetailBean
import com.garrora.sylanix.inter.ISecondVIPPage
import com.garrora.sylanix.module.vip.adapter.SecondVIPVideoRecyclerAdapter

/**
 * Page index 1: the package's videos in a two-column grid.
 */
class SecondVIPVideoImpl : ISecondVIPPage {

    private val recyclerAdapter = SecondVIPVideoRecyclerAdapter()

    override fun setAdapterDataList(dataList: List<Any>?) {
        // Elements must be WatchDetailBean; the generic cast is not checked at runtime.
        recyclerAdapter.setDataList(dataList as List<WatchDetailBean>?)
        recyclerAdapter.notifyDataSetChanged()
    }

    override fun setRecyclerConfiguration(recyclerView: RecyclerView?, listener: OnSecondVIPClickListener?) {
        // A null list leaves the page unconfigured, and no click listener is attached to the
        // adapter.
        if (recyclerView == null) return
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
        recyclerView.adapter = recyclerAdapter
        // The wrapper uses a safe call, so a null listener turns clicks into no-ops.
        recyclerAdapter.setOnSecondVIPClickListener(object : OnSecondVIPClickListener {
            override fun click(position: Int, data: Any, isVip: Boolean, vip_status: String?) {
                listener?.click(position, data, isVip, vip_status)
            }
        })
    }
}
