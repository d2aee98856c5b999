package com.garrora.tutorroom.player;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * GL view for the replay picture. ReplayActivity only declares a field of this type.
 */
class RoundSurfaceView extends GLSurfaceView {

    public RoundSurfaceView(Context context) {
        super(context);
    }
}
