package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Scanner settings, passed to CaptureActivity under the extra "zxingConfig".
 */
public class ZxingConfig implements Serializable {

    /** false: only the centre square of the camera picture is searched. */
    private boolean fullScreenScan = true;

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
