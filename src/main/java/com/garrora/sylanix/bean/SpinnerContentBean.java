/*
 * Describes one entry of a selectable list: its display text, a selected flag, the
 * WatchMenuBean.OptionList it refers to, its tree depth and an icon URL for its title.
 */
package com.garrora.sylanix.bean;

public class SpinnerContentBean {
    String content;
    /**
     * Stays false until setSelected is called.
     */
    boolean isSelected;
    /**
     * Its accessors drop the m prefix and are named getWatchMenuBean and setWatchMenuBean.
     */
    WatchMenuBean.OptionList mWatchMenuBean;
    /**
     * 当前树节点在第几层
     */
    int level ;
    /**
     * 标题的icon
     */
    String titleIconUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public WatchMenuBean.OptionList getWatchMenuBean() {
        return mWatchMenuBean;
    }

    public void setWatchMenuBean(WatchMenuBean.OptionList WatchMenuBean) {
        mWatchMenuBean = WatchMenuBean;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }
}
