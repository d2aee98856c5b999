package com.garrora.abctimesdk.player;

import android.content.Context;

import com.garrora.simpleplayer.simpleplayer.IPlayer;

/**
 * Builds the engine behind ABCPlayer: MODE_ALI (1) the Aliyun VOD player, anything else the ABC
 * native player.
 */
public class PlayerFactory {
    private static volatile PlayerFactory instance;

    private PlayerFactory() {
    }

    public static PlayerFactory getInstance() {
        if (instance == null) {
            synchronized (PlayerFactory.class) {
                if (instance == null) {
                    instance = new PlayerFactory();
                }
            }
        }
        return instance;
    }

    public IPlayer create(int type, Context context) {
        if (type == IPlayer.MODE_ALI) {
            return new AliPlayerImp(context);
        }
        return new ABCPlayerImp(context);
    }
}
