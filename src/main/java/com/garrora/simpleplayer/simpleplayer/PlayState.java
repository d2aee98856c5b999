package com.garrora.simpleplayer.simpleplayer;

/**
 * Icon action codes, not IPlayer states, though both use 1 and 2.
 */
public class PlayState {
    /**
     * 图标状态  1 播放 ， 2暂停
     */
    // 播放
    public static final int ACTION_PLAY = 1;
    // 暂停
    public static final int ACTION_PAUSE = 2;
}
