package com.garrora.tutorroom.player;

import android.content.Context;

/**
 * 回放用播放器，即 ABC 播放器的 IPlayer 封装
 */
public class SimplePlayer extends ABCPlayerWraper {

    public SimplePlayer(Context context) {
        super(context);
    }
}
