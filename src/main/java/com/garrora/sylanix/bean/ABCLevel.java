package com.garrora.sylanix.bean;

/**
 * One entry of a level spinner: the level number, whether it is the current one, and its colour.
 */
public class ABCLevel {

    private int level;
    private boolean selected;
    private int color;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }
}
