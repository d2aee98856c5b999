// The phone's EGL for GL views (a shadow of android.opengl.GLSurfaceView's EglHelper; Robolectric has no EGL): the
// context and window surface are made and swapped drawing nothing, so that a GL view's thread calls its renderer
// (surface created, changed, draw frame) as on a phone. DeviceRunner.surfaces gives the views their surfaces.
package com.garrora.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.egl.EGL10;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper")
public class DeviceGl {
    @Implementation
    protected void start() {
    }

    @Implementation
    protected boolean createSurface() {
        return true;
    }

    /** The renderer gets no GL object: the GLES calls it makes are Robolectric's, which draw nothing. */
    @Implementation
    protected Object createGL() {
        return null;
    }

    @Implementation
    protected int swap() {
        return EGL10.EGL_SUCCESS;
    }

    @Implementation
    protected void destroySurface() {
    }

    @Implementation
    protected void finish() {
    }
}
