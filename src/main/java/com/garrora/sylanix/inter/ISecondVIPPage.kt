/*
 * Accepts a nullable list of untyped items and sets up a recycler view with an optional click
 * listener.
 */
package com.garrora.sylanix.inter

import androidx.recyclerview.widget.RecyclerView

import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener

/**
 * 二级VIP页面子类的行为抽象
 */
interface ISecondVIPPage {
    fun setAdapterDataList(dataList: List<Any>?)
    fun setRecyclerConfiguration(recyclerView: RecyclerView?, listener: OnSecondVIPClickListener?)
}
