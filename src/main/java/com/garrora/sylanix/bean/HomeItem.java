/*
 * Mutable list item that wraps entries from HomeItemBean.DataBean. It has a type, matched against
 * TYPE_COURSE or TYPE_RES, a single course entry, a single public entry and a list of public
 * entries. It also carries display state: a breathe flag, header text and group header and tailer
 * markers. Fields have no access modifier, so code in the same package can read and write them
 * without the accessors.
 */
package com.garrora.sylanix.bean;

import java.util.List;

public class HomeItem {
    public static final int TYPE_COURSE = 1;    // 课程
    public static final int TYPE_RES = 2;       // 资源

    /**
     * setType accepts any int. Nothing restricts it to TYPE_COURSE or TYPE_RES, and an unset item
     * reads 0, which matches neither constant.
     */
    int type;
    /**
     * Nothing ties the filled entry fields to type. A TYPE_COURSE item can still carry public
     * entries, and any of the three may be null.
     */
    HomeItemBean.DataBean.CourseEntriesBean mCourseEntriesBean;
    HomeItemBean.DataBean.PublicEntriesBean mPublicEntriesBean;
    /**
     * Returned and stored by reference, so edits through the getter change this item.
     */
    List<HomeItemBean.DataBean.PublicEntriesBean> mPublicEntriesBeanList;
    boolean shouldBreath;   // 该item是否应该开启呼吸动画
    String headerDes;       // Header内容
    /**
     * isGroupHeader and isGroupTailer are independent, so a single item can be both the first and
     * last of a group. Their setters take groupHeader and groupTailer and write the is-prefixed
     * fields.
     */
    boolean isGroupHeader;
    boolean isGroupTailer;

    public List<HomeItemBean.DataBean.PublicEntriesBean> getmPublicEntriesBeanList() {
        return mPublicEntriesBeanList;
    }

    public void setmPublicEntriesBeanList(List<HomeItemBean.DataBean.PublicEntriesBean> mPublicEntriesBeanList) {
        this.mPublicEntriesBeanList = mPublicEntriesBeanList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeItemBean.DataBean.CourseEntriesBean getCourseEntriesBean() {
        return mCourseEntriesBean;
    }

    public void setCourseEntriesBean(HomeItemBean.DataBean.CourseEntriesBean mCourseEntriesBean) {
        this.mCourseEntriesBean = mCourseEntriesBean;
    }

    public HomeItemBean.DataBean.PublicEntriesBean getPublicEntriesBean() {
        return mPublicEntriesBean;
    }

    public void setPublicEntriesBean(HomeItemBean.DataBean.PublicEntriesBean mPublicEntriesBean) {
        this.mPublicEntriesBean = mPublicEntriesBean;
    }

    public boolean isShouldBreath() {
        return shouldBreath;
    }

    public void setShouldBreath(boolean shouldBreath) {
        this.shouldBreath = shouldBreath;
    }

    public String getHeaderDes() {
        return headerDes;
    }

    public void setHeaderDes(String headerDes) {
        this.headerDes = headerDes;
    }

    public boolean isGroupHeader() {
        return isGroupHeader;
    }

    public void setGroupHeader(boolean groupHeader) {
        isGroupHeader = groupHeader;
    }

    public boolean isGroupTailer() {
        return isGroupTailer;
    }

    public void setGroupTailer(boolean groupTailer) {
        isGroupTailer = groupTailer;
    }
}
