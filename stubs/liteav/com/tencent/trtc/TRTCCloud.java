// Stand-in for Tencent TRTC: a room with no network; the device runner plays the remote partner.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mMutedRemoteAudio = new HashSet<>();
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private TRTCCloudListener mListener;
    private boolean mInRoom;
    private boolean mLocalAudio;
    private boolean mLocalAudioMuted;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /**
     * Always reports success, with a positive elapsed time posted to the main thread, and ignores
     * the parameters and scene, whereas TRTC reports a failed entry as a negative result.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.uptimeMillis();
        mHandler.post(() -> {
            mInRoom = true;
            if (mListener != null) {
                mListener.onEnterRoom(Math.max(1, SystemClock.uptimeMillis() - start));
            }
        });
    }

    public void exitRoom() {
        mInRoom = false;
        mRemoteViews.clear();
        mMutedRemoteAudio.clear();
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onExitRoom(0);
            }
        });
    }

    /**
     * Custom capture is never switched on here, and frames passed to sendCustomVideoData are
     * discarded, not encoded and sent.
     */
    public void enableCustomVideoCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    /**
     * Drops the message, whereas TRTC delivers it to the other users in the room.
     */
    public void sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setBeautyStyle(int style, int beauty, int white, int ruddiness) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    /**
     * Opens no camera and shows no preview, unlike TRTC.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    /** True while the microphone would be sent to the room. */
    public boolean isSendingLocalAudio() {
        return mInRoom && mLocalAudio && !mLocalAudioMuted;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mMutedRemoteAudio.add(userId);
        } else {
            mMutedRemoteAudio.remove(userId);
        }
    }

    public boolean isRemoteAudioMuted(String userId) {
        return mMutedRemoteAudio.contains(userId);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
        view.showVideoOf(userId);
    }

    public void stopRemoteView(String userId) {
        TXCloudVideoView view = mRemoteViews.remove(userId);
        if (view != null) {
            view.showVideoOf(null);
        }
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void showDebugView(int mode) {
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
    }

    /** Runner hook: a remote user joins the room with camera and microphone on. */
    public void simulateRemoteUserEnter(String userId) {
        if (mInRoom && mListener != null) {
            mListener.onUserEnter(userId);
            mListener.onUserVideoAvailable(userId, true);
            mListener.onUserAudioAvailable(userId, true);
        }
    }

    /** Runner hook: a remote user leaves the room (its camera and microphone go with it). */
    public void simulateRemoteUserExit(String userId) {
        if (mInRoom && mListener != null) {
            mListener.onUserVideoAvailable(userId, false);
            mListener.onUserAudioAvailable(userId, false);
        }
        stopRemoteView(userId);
        if (mInRoom && mListener != null) {
            mListener.onUserExit(userId, 0);
        }
    }

    /** Runner hook: a remote user sends a custom message. */
    public void simulateRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        if (mInRoom && mListener != null) {
            mListener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
        }
    }

    public static class TRTCViewMargin {
        public float leftMargin;
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;

        public TRTCViewMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }
    }
}
