// The phone's media encoders (a shadow of android.media.MediaCodec over Robolectric's own): an encoder fed by a
// surface gets its input surface, and the end of its input (signalEndOfInputStream) comes out as its last, empty
// buffer, as on a phone. What an encoder makes of its input is Robolectric's codec (DeviceRunner.phone sets it up).
package com.garrora.device;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class DeviceCodec extends ShadowMediaCodec {
    @RealObject
    private MediaCodec real;

    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected void signalEndOfInputStream() {
        int index = real.dequeueInputBuffer(-1);
        real.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
