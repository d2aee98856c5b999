package com.garrora.sylanix.module.vip.impl

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrora.sylanix.bean.ReadMainBean
import com.garrora.sylanix.inter.ISecondVIPPage
import com.garrora.sylanix.module.vip.adapter.SecondVIPReadRecyclerAdapter

/**
 * Page index 0: the package's picture books in a three-column grid.
 */
class SecondVIPReadImpl : ISecondVIPPage {

    private val recyclerAdapter = SecondVIPReadRecyclerAdapter()

    override fun setAdapterDataList(dataList: List<Any>?) {
        // Elements must be ReadMainBean; the generic cast is not checked at runtime.
        recyclerAdapter.setDataList(dataList as List<ReadMainBean>?)
        recyclerAdapter.notifyDataSetChanged()
    }

    override fun setRecyclerConfiguration(recyclerView: RecyclerView?, listener: OnSecondVIPClickListener?) {
        if (recyclerView == null) return
        // The grid manager is set before the adapter, so the adapter's footer span lookup applies.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = recyclerAdapter
        recyclerAdapter.setOnSecondVIPClickListener(object : OnSecondVIPClickListener {
            override fun click(position: Int, data: Any, isVip: Boolean, vip_status: String?) {
                listener?.click(position, data, isVip, vip_status)
            }
        })
    }
}
