package com.garrora.sylanix.module.vip.impl

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrora.sylanix.bean.AIClassHourData
import com.garrora.sylanix.inter.ISecondVIPPage
import com.garrora.sylanix.module.vip.adapter.SecondVIPAIClassAdapter

class SecondVIPAIClassImpl : ISecondVIPPage {
    private val recyclerAdapter = SecondVIPAIClassAdapter()

    override fun setRecyclerConfiguration(
        recyclerView: RecyclerView?,
        listener: OnSecondVIPClickListener?
    ) {

        // A fresh vertical LinearLayoutManager replaces any manager the RecyclerView already had.
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)

        recyclerView?.adapter = recyclerAdapter
        recyclerAdapter.setOnSecondVIPClickListener(listener)
    }

    override fun setAdapterDataList(dataList: List<Any>?) {
        // Null is kept as is. Elements must be AIClassHourData. The generic cast is unchecked, so a
        // wrong element type only fails when an item is read.
        recyclerAdapter.setDataList(dataList as List<AIClassHourData>?)
        recyclerAdapter.notifyDataSetChanged()
    }
}
