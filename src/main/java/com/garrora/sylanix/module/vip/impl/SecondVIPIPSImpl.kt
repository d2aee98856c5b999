/*
 * Shows IPS question items in a three-column vertical grid. setAdapterDataList keeps the list and
 * hands it to the adapter, then redraws everything. setRecyclerConfiguration attaches the grid and
 * adapter and relays item taps to the caller's listener.
 */
package com.garrora.sylanix.module.vip.impl

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrora.sylanix.bean.IPSDetailBean
import com.garrora.sylanix.inter.ISecondVIPPage
import com.garrora.sylanix.module.vip.adapter.SecondVIPIPSRecyclerAdapter

class SecondVIPIPSImpl: ISecondVIPPage {

    var recyclerAdapter:SecondVIPIPSRecyclerAdapter = SecondVIPIPSRecyclerAdapter()
    var dataList: List<IPSDetailBean.QuestionsBean>? = null

    override fun setAdapterDataList(dataList: List<Any>?) {
        // The unchecked cast keeps null as null; an element of another type fails only when the
        // adapter reads it.
        this.dataList = dataList as List<IPSDetailBean.QuestionsBean>?

        recyclerAdapter.setDataList(dataList)
        recyclerAdapter.notifyDataSetChanged()
    }

    override fun setRecyclerConfiguration(
        recyclerView: RecyclerView?,
        listener: OnSecondVIPClickListener?
    ) {
        recyclerView?.layoutManager = GridLayoutManager(recyclerView?.context, 3, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = recyclerAdapter

        // The adapter gets its own wrapper, so a null caller listener simply drops taps instead of
        // passing null on.
        recyclerAdapter .setOnSecondVIPClickListener(object : OnSecondVIPClickListener {
            override fun click(position: Int, data: Any, isVip: Boolean, vip_status: String?) {
                listener?.click(position, data, isVip, vip_status)
            }

        })
    }
}
