// The phone's EGL for GL views (a shadow of android.opengl.GLSurfaceView's EglHelper; Robolectric has no EGL): the
// context and window surface are made and swapped drawing nothing, so that a GL view's thread calls its renderer
// (surface created, changed, draw frame) as on a phone. DeviceRunner.surfaces gives the views their surfaces and waits
// for a changed one's next frame.
package com.garrora.device;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGL10;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper")
public class DeviceGl {
    /** The frames each GL view has shown. */
    private static final Map<GLSurfaceView, Integer> FRAMES = new WeakHashMap<>();

    @RealObject
    private Object helper;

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

    /** A frame is shown at the display's next refresh (60 a second). */
    @Implementation
    @SuppressWarnings("unchecked")
    protected int swap() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        GLSurfaceView view = ((WeakReference<GLSurfaceView>) ReflectionHelpers.getField(helper, "mGLSurfaceViewWeakRef")).get();
        synchronized (FRAMES) {
            FRAMES.merge(view, 1, Integer::sum);
            FRAMES.notifyAll();
        }
        return EGL10.EGL_SUCCESS;
    }

    /** The frames this GL view has shown so far. */
    static int frames(GLSurfaceView view) {
        synchronized (FRAMES) {
            return FRAMES.getOrDefault(view, 0);
        }
    }

    /** Waits (a second at most) until this GL view has shown a frame after the first ones. */
    static void awaitFrame(GLSurfaceView view, int after) {
        long end = System.currentTimeMillis() + 1000;
        synchronized (FRAMES) {
            while (FRAMES.getOrDefault(view, 0) <= after && System.currentTimeMillis() < end) {
                try {
                    FRAMES.wait(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Implementation
    protected void destroySurface() {
    }

    @Implementation
    protected void finish() {
    }
}
