// Stand-in for the Aliyun VOD player: what is known about the prepared video.
package com.aliyun.vodplayer.media;

import java.util.List;

public class AliyunMediaInfo {

    private final List<String> qualities;

    AliyunMediaInfo(List<String> qualities) {
        this.qualities = qualities;
    }

    public List<String> getQualities() {
        return qualities;
    }
}
