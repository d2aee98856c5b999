package com.garrora.simpleplayer.simpleplayer;

/**
 * Callbacks from the watch player to the app.
 */
public interface VideoStatus {

    /**
     * How much of the video was watched, in percent (100 when it played to the end).
     */
    void watchDuration(int duration, int videoId);

    void onPause();

    void onResume();

    void onError(IPlayer player, int what, int extra, Object obj);

    void onHandControlPlay(boolean isPlaying);

    void onChangeSeekBar(int progress);

    void onAnimError();

    void onNativeInvoke(String info);
}
