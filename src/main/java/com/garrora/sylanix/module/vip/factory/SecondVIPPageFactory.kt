/*
 * Wraps one ISecondVIPPage implementation picked by page index and forwards RecyclerView setup and
 * data updates to it unchanged. Callers get a fresh wrapper per index and then use only these two
 * pass-through calls.
 */
package com.garrora.sylanix.module.vip.factory

import androidx.recyclerview.widget.RecyclerView

import com.garrora.sylanix.inter.ISecondVIPPage
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener
import com.garrora.sylanix.module.vip.impl.SecondVIPAIClassImpl
import com.garrora.sylanix.module.vip.impl.SecondVIPIPSImpl
import com.garrora.sylanix.module.vip.impl.SecondVIPReadImpl
import com.garrora.sylanix.module.vip.impl.SecondVIPVideoImpl

class SecondVIPPageFactory private constructor(pageIndex: Int){
    private var mSecondVIPImpl: ISecondVIPPage

    init {
        // Index 1 selects SecondVIPVideoImpl, 2 SecondVIPIPSImpl, 3 SecondVIPAIClassImpl; any
        // other value, such as 0 or -1, falls back to SecondVIPReadImpl.
        mSecondVIPImpl = when(pageIndex){
            1 -> SecondVIPVideoImpl()
            2 -> SecondVIPIPSImpl()
            3 -> SecondVIPAIClassImpl()
            else -> SecondVIPReadImpl()
        }
    }

    companion object{
        /**
         * Builds a new factory and a new implementation on every call; nothing is cached or shared
         * between calls.
         */
        fun getInstance(pageIndex: Int): SecondVIPPageFactory{
            return SecondVIPPageFactory(pageIndex)
        }
    }

    fun setRecyclerConfiguration(recyclerView: RecyclerView, listener: OnSecondVIPClickListener?){
        mSecondVIPImpl.setRecyclerConfiguration(recyclerView, listener)
    }

    fun setAdapterDataList(dataList: List<Any>?){
        mSecondVIPImpl.setAdapterDataList(dataList)
    }
}
