/*
 * Feeds a RecyclerView with one header row followed by one row per question of an IPSDetailBean.
 * setContentData stores the bean and its question list, and getItemViewType and getItemCount map
 * position 0 to the header and position n to question n-1. onBindViewHolder fills in the images,
 * star rating, VIP badge and a colored circle for each row. Clicks on the header cover or on a
 * question row go, with tracking calls around them, to the listener set by
 * setOnIPSThirdClickItemListener. Under a GridLayoutManager the header spans two columns.
 */
package com.garrora.sylanix.adapter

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
import com.garrora.sylanix.bean.IPSDetailBean.QuestionsBean
import com.garrora.sylanix.holder.IPSThirdContentHeadViewHolder
import com.garrora.sylanix.inter.OnIPSThirdClickItemListener

class IPSThirdContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * 头部视图和子项视图的viewType
     */
    private val HEAD = 1
    private val CHILD = 2

    /**
     * Questions shown after the header; a null or empty list gives getItemCount 0, which also
     * hides the header.
     */
    var questionList: List<QuestionsBean>? = null
    /**
     * Receives the clicked position and either the whole bean, for a header click, or the
     * question, for a row click.
     */
    private var listener: OnIPSThirdClickItemListener? = null

    var thirdContentData: IPSDetailBean? = null

    /**
     * Circle colors cycled by row: the row at position p uses entry (p-1) mod 8, so positions 1
     * and 9 share the first color.
     */
    val colorList: ArrayList<String> = arrayListOf("#FE9BB1", "#828BF8", "#FFCD00",
            "#F57777", "#C2D500", "#43CFCF", "#54C0E8", "#CB7ADB")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than HEAD builds a question row holder.
        if (viewType == HEAD) {
            val ipsthirdScrollView=LayoutInflater.from(parent.context).inflate(R.layout.item_ipsthird_content_head, parent, false)
            return IPSThirdContentHeadViewHolder(ipsthirdScrollView)
        } else {
            val item_ipsthird_content_child = LayoutInflater.from(parent.context).inflate(R.layout.item_ipsthird_content_child, parent, false)
            return IPSThirdContentChildViewHolder(item_ipsthird_content_child)
        }
    }

    override fun getItemCount(): Int {
        val size: Int = questionList?.size ?: 0
        // The extra item is the header; for example, 3 questions give 4 items.
        return if (size > 0) {
            size + 1
        } else {
            0
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        var contentData: QuestionsBean? = null
        if (viewHolder is IPSThirdContentHeadViewHolder) {
            viewHolder.setTopImage(thirdContentData?.video_bg_img)
            viewHolder.setBottomImage(thirdContentData?.album_img)
            viewHolder.setCoverImage(thirdContentData?.video_cover_img)
            // The listener gets position 0 and the bean as stored, which is nullable.
            viewHolder.coverImage.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, IPSThirdContentAdapter::class.java)
                listener?.click(position, thirdContentData)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        } else if (viewHolder is IPSThirdContentChildViewHolder) {

            // The index is shifted by one because position 0 is the header, so position 1 binds
            // question 0.
            contentData = if (questionList?.size != null) {
                questionList?.get(position - 1)
            } else {
                null
            }

            if (contentData != null) {
                Glide.with(viewHolder.coverImage.context).load(contentData.cover).into(viewHolder.coverImage)
                // gain_star fills the stars in order: 2 selects the first and second stars, 0 or
                // less selects none, and values above 3 look like 3.
                viewHolder.firstStar.setImageResource(if (contentData.gain_star > 0) R.drawable.item_ips_third_content_star_select else R.drawable.item_ips_third_content_star_un_select)
                viewHolder.secondStar.setImageResource(if (contentData.gain_star > 1) R.drawable.item_ips_third_content_star_select else R.drawable.item_ips_third_content_star_un_select)
                viewHolder.thirdStar.setImageResource(if (contentData.gain_star > 2) R.drawable.item_ips_third_content_star_select else R.drawable.item_ips_third_content_star_un_select)
                viewHolder.vipIcon.visibility = if (contentData.vip) View.VISIBLE else View.GONE
                // The lambda captures the position and question from this bind; a later bind of
                // the same holder replaces it.
                viewHolder.itemView.setOnClickListener { view ->
                    MethodInfo.onClickEventEnter(view, IPSThirdContentAdapter::class.java)
                    listener?.click(position, contentData)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    MethodInfo.onClickEventEnd()
                }
            }


            (viewHolder.circleBackground.drawable.mutate() as GradientDrawable).setColor(Color.parseColor(colorList[(position - 1) % colorList.size]))

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        //判断是否是GridLayoutManager
        if (recyclerView.layoutManager is GridLayoutManager) {
            val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager?
            //设置每项所占的列数
            gridLayoutManager!!
                    .setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                        // Position 0 takes 2 spans and every other position takes 1.
                        override fun getSpanSize(position: Int): Int {
                            //判断是头部还是普通列表
                            return if (position == 0) {
                                //设置当前头部占2列的空间
                                2
                            } else {
                                //否则占1列的空间
                                1
                            }
                        }
                    })
        }
    }

    /**
     * Stores the data only; nothing here tells the RecyclerView to redraw.
     */
    fun setContentData(contentData: IPSDetailBean) {
        questionList = contentData.questions
        thirdContentData = contentData
    }


    fun setOnIPSThirdClickItemListener(listener: OnIPSThirdClickItemListener) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with onBindViewHolder's index shift, which treats position 0 as the header.
        return if (position == 0) {
            HEAD
        } else {
            CHILD
        }
    }


    /**
     * Looks up the row views once per holder; each !! throws if the inflated layout lacks that id.
     */
    inner class IPSThirdContentChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val coverImage = view.findViewById<ImageView>(R.id.item_ips_third_cover_image)!!

        val vipIcon = view.findViewById<ImageView>(R.id.item_ips_third_child_vip_icon)!!

        val circleBackground = view.findViewById<ImageView>(R.id.item_ips_third_child_circle_bg)!!

        val firstStar = view.findViewById<ImageView>(R.id.item_ips_third_child_first_star)!!

        val secondStar = view.findViewById<ImageView>(R.id.item_ips_third_child_second_star)!!

        val thirdStar = view.findViewById<ImageView>(R.id.item_ips_third_child_third_star)!!


    }
}
