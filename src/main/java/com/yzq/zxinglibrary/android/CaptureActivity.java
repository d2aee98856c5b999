/*
 * Finds a QR code in the camera preview or in a chosen album picture, and finishes with its text.
 * onResume opens the camera, records the preview size and makes this activity the frame callback,
 * and onPause releases the camera again. The surface may come before or after the camera, so both
 * onResume and surfaceCreated attach the preview display. Each frame goes through onPreviewFrame
 * to decode, either the whole frame or a centred square depending on ZxingConfig. An album picture
 * comes back through onActivityResult and also ends in decode. The first successful decode sets
 * the result and finishes; failures let scanning go on.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.R;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.InputStream;

/**
 * Scans a QR code from the camera preview, or from a picture chosen with the album button, and
 * returns its text as RESULT_OK with the extra "codedContent".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_ALBUM = 1;
    private ZxingConfig config;
    private SurfaceHolder holder;
    private Camera camera;
    private int previewWidth, previewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Without the extra, a default config is used, and it scans the full frame.
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null) {
            config = new ZxingConfig();
        }
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any failure here is only logged, and the page stays open without a preview.
        try {
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            // onPreviewFrame needs the preview size to read each frame's bytes.
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewCallback(this);
            camera.startPreview();
            // After a pause and resume the surface already exists, so it is attached here; on
            // first start surfaceCreated does it instead.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            Log.e(TAG, "open camera", e);
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            // Setting camera to null makes surfaceCreated skip it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            Log.e(TAG, "preview display", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The square's side is three fifths of the shorter side. For example, a 1920x1080 preview
        // gives a side of 648 at offset (636, 216).
        int side = Math.min(previewWidth, previewHeight) * 3 / 5;
        LuminanceSource source = config.isFullScreenScan()
                ? new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, 0, 0, previewWidth, previewHeight, false)
                : new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, (previewWidth - side) / 2, (previewHeight - side) / 2, side, side, false);
        decode(source);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick or a result without a uri are ignored.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Holds one int per pixel, which can be large for a big photo, so OutOfMemoryError is
            // caught as well.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "album picture", e);
        }
    }

    /** Finishes with the text when source holds a QR code; otherwise scanning goes on. */
    private void decode(LuminanceSource source) {
        try {
            // QRCodeReader reads only QR codes. It throws when none is found, which ends in the
            // empty catch.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The text goes back to the caller that used startActivityForResult.
            setResult(RESULT_OK, new Intent().putExtra("codedContent", result.getText()));
            finish();
        } catch (Exception e) {
            // No code in this picture.
        }
    }
}
