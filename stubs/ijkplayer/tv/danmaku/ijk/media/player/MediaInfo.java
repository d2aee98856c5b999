// Stand-in for ijkplayer: stream details of the prepared media; nothing is probed here, so mMeta stays null.
package tv.danmaku.ijk.media.player;

public class MediaInfo {

    public Meta mMeta;

    public static class Meta {
        public StreamMeta mVideoStream;
        public StreamMeta mAudioStream;
    }

    public static class StreamMeta {
        public String mCodecName;
        public long mBitrate;
        public int mFpsNum;
        public int mFpsDen;
        public int mSampleRate;
        public long mChannelLayout;

        public String getCodecShortNameInline() {
            return mCodecName;
        }
    }
}
