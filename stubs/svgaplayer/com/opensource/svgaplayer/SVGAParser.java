// Stand-in for SVGAPlayer: reads the named .svga asset and calls back on the main thread (onError when it cannot be read).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the asset on the calling thread and wraps its raw bytes undecoded, unlike SVGAPlayer,
 * which decodes the SVGA format.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context;
    }

    public void parse(String assetName, ParseCompletion callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        try (InputStream in = mContext.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray());
            handler.post(() -> callback.onComplete(entity));
        } catch (IOException e) {
            handler.post(callback::onError);
        }
    }
}
