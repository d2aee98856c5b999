// Stand-in for Tencent liteav: the GL surface a remote video would be drawn on; nothing is drawn here.
package com.tencent.liteav.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class TXCGLSurfaceView extends GLSurfaceView {

    public TXCGLSurfaceView(Context context) {
        super(context);
    }
}
