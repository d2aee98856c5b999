package com.garrora.simpleplayer.simpleplayer;

/**
 * Separate from IPlayer's STATE_* codes; it has no playing or paused value.
 */
public enum MediaPlayerState {
    IDLE,       //空闲
    COMPLETED,  //播放完毕
    PREPARED,   //准备完毕
    ERROR       //错误
}
