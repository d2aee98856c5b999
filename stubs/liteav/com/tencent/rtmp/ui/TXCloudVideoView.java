// Stand-in for Tencent liteav: the frame that holds a remote video's render view.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private String mUserId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addVideoView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /** What the SDK renders here: a label naming the remote user whose video it shows (none: null). */
    public void showVideoOf(String userId) {
        View label = findViewWithTag(TXCloudVideoView.class);
        if (label != null) {
            removeView(label);
        }
        if (userId != null) {
            TextView video = new TextView(getContext());
            video.setTag(TXCloudVideoView.class);
            video.setText("video of " + userId);
            addView(video);
        }
    }
}
