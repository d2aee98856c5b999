/*
 * Plays short sound resources through one static SoundPool. The field starts as an 8-stream
 * system-stream pool, and init() builds the singleton, whose constructor replaces that pool: on
 * API 21 and up with a game-usage, sonification pool, otherwise with a 5-stream music pool.
 * play(id) loads a resource and plays it from the load-complete callback, while playSoundId plays
 * a sample that is already loaded.
 */
package com.garrora.sylanix.utils;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.garrora.sylanix.SylaNixApplication;

public class SoundPlayUtils {

    public static SoundPool mSoundPool = new SoundPool(8, AudioManager.STREAM_SYSTEM, 5);
    public static SoundPlayUtils soundPlayUtils;

    public SoundPlayUtils(){
        createSoundPool();
    }
    /**
     * Not synchronized; the pool is replaced only on the first call, while soundPlayUtils is still
     * null.
     */
    public static SoundPlayUtils init() {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
        }
        return soundPlayUtils;
    }

    public void createSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected SoundPool createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
        return mSoundPool;
    }

    public static SoundPool getSoundPool(){
        return mSoundPool;
    }
    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);


    }


    /**
     * The listener is set on the pool, so it fires for every sample that finishes loading
     * afterwards, playing each once at full volume, priority 1, no loop and normal rate.
     */
    public static void play(int id) {
        mSoundPool.load(SylaNixApplication.getApplication(), id, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                soundPool.play(sampleId, 1, 1, 1, 0, 1);
            }
        });
    }

    /**
     * soundId must be a sample id returned by a load on the current pool; ids from a replaced pool
     * do not carry over.
     */
    public static void playSoundId(int soundId){
        mSoundPool.play(soundId, 1, 1, 1, 0, 1);
    }


}
