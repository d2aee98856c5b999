/*
 * Composes a photo by placing a student image inside a face area of a background bitmap, then
 * saves it as a JPEG and to the media store. Callers set the background, the face rectangle and
 * the output directory first. doTakePhoto then uses scaleImageSize to cover the face area while
 * keeping the student's aspect ratio, and centres the overflow. It draws the background over the
 * student and passes the result to writeJpegFile. Separately, getBitmap turns an int pixel buffer
 * into a Bitmap with its rows reversed.
 */
package com.garrora.faceroom.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.faceroom.utils.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

public class PhotoHelper {
  private Bitmap mBackgroundImg;
  private String TAG = "PhotoHelper";
  /**
   * The face area within the background, in background pixels. It stays all zero until setFaceRect
   * is called.
   */
  private ImageRect mFaceRect;
  private Context mContext = null;
  private String photoPath;
  private String mPhotoDir;

  public PhotoHelper(Context context) {
    mContext = context;
    mFaceRect = new ImageRect(0, 0, 0, 0);
  }

  public void setBackground(Bitmap background) {
    mBackgroundImg = background;
  }

  public void setFaceRect(int x, int y, int width, int height) {
    mFaceRect.x = x;
    mFaceRect.y = y;
    mFaceRect.width = width;
    mFaceRect.height = height;
  }

  public void setPhotoDirectory(String photoDir) {
    mPhotoDir = photoDir;
  }

  private class ImageRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public ImageRect(int x, int y, int w, int h) {
      this.x = x;
      this.y = y;
      width = w;
      height = h;
    }
  }

  /**
   * Grows one side of dstSize so it has srcSize's aspect ratio and covers dstSize; the other side
   * keeps its length. Example: a 100x100 face (vr 1.0) and a 640x480 student (dr 0.75) give sx
   * 1.333, so the result is 133x100.
   */
  private ImageRect scaleImageSize(ImageRect srcSize, ImageRect dstSize) {
    float vr = dstSize.height * 1.0f / dstSize.width;
    float dr = srcSize.height * 1.0f / srcSize.width;
    float sx = 1.0f;
    float sy = 1.0f;
    if (dr > vr) {
      sy = dr / vr;
    } else {
      sx = vr / dr;
    }
    ImageRect outsize = new ImageRect(0, 0, dstSize.width, dstSize.height);
    Log.d(TAG, "vr:" + vr + " dr:" + dr + " sx:" + sx + " sy:" + sy);
    Log.d(TAG, "srcSize.width:" + srcSize.width + " srcSize.height:" + srcSize.height);
    if (sx > sy) {
      float width = dstSize.width * sx;
      outsize.width = (int) width;
      Log.d(
          TAG,
          "00 width:" + width + "outsize.width:" + outsize.width + " outsize.height:" + outsize.height);
    } else {
      float height = dstSize.height * sy;
      outsize.height = (int) height;
      Log.d(
          TAG,
          "11 height:" + height + "outsize.width:" + outsize.width + " outsize.height:" + outsize.height);
    }
    return outsize;
  }

  /**
   * Source row i lands at row height-i-1. The buffer must be array-backed and hold at least
   * width*height ints. An empty array leaves every pixel zero.
   */
  public Bitmap getBitmap(IntBuffer ib, int width, int height) {
    int[] pixelsBuffer = new int[width * height];
    int[] pixels = ib.array();
    if (pixels.length > 0) {
      for (int i = 0; i < height; i++) {
        for (int j = 0; j < width; j++) {
          pixelsBuffer[(height - i - 1) * width + j] = pixels[i * width + j];
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelsBuffer));
    return bitmap;
  }

  public Bitmap doTakePhoto(Bitmap studentImage, int width, int height, int dstwidth, int dstheight) {
    Paint paint = new Paint();
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    // With no background, or one of zero height, a blank ALPHA_8 frame of dstwidth x dstheight
    // sets the output size instead.
    Bitmap tmpImg = mBackgroundImg;
    if (tmpImg == null || tmpImg.getHeight() == 0) {
      tmpImg = Bitmap.createBitmap(dstwidth, dstheight, Bitmap.Config.ALPHA_8);
    }
    Log.d(TAG, "width:" + width + " height:" + height);
    ImageRect studentSize = new ImageRect(0, 0, width, height);
    ImageRect dstbmpSize = new ImageRect(0, 0, tmpImg.getWidth(), tmpImg.getHeight());

    // The output takes the background's size, in ARGB_4444.
    Bitmap bmp = Bitmap.createBitmap(dstbmpSize.width, dstbmpSize.height, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bmp);

    ImageRect orgsize = new ImageRect(0, 0, mFaceRect.width, mFaceRect.height); //Face in background image rect
    ImageRect outsize = scaleImageSize(studentSize, orgsize); //compute the student abstract rect
    double dstx = mFaceRect.x;
    double dsty = mFaceRect.y;
    // Centres the overflow on the face area. In the 133x100 example, dstx moves left by
    // (133-100)/2 = 16 using integer division, so the student spans x-16 to x+117.
    if (outsize.width > orgsize.width) {
      dstx = dstx - (outsize.width - orgsize.width) / 2;
    } else {
      if (outsize.height > orgsize.height) {
        dsty = dsty - (outsize.height - orgsize.height) / 2;
      }
    }

    Log.d(TAG, "dstbmpSize width:" + dstbmpSize.width + " height:" + dstbmpSize.height);
    Log.d(TAG, "studentSize width:" + studentSize.width + " height:" + studentSize.height);
    Log.d(TAG, "orgsize width:" + orgsize.width + " height:" + orgsize.height);
    Log.d(
        TAG,
        "dstx:"
            + dstx
            + " dsty:"
            + dsty
            + " outsize.width:"
            + outsize.width
            + " outsize.height:"
            + outsize.height);
    // The student is drawn first and the background second. Opaque background pixels hide the
    // student, and transparent ones let it show.
    canvas.drawBitmap(studentImage, new Rect(0, 0, studentSize.width, studentSize.height),
        new Rect((int) dstx, (int) dsty, (int) (dstx + outsize.width), (int) (dsty + outsize.height)), null);

    canvas.drawBitmap(
        tmpImg,
        new Rect(0, 0, dstbmpSize.width, dstbmpSize.height),
        new Rect(0, 0, dstbmpSize.width, dstbmpSize.height),
        paint);
    writeJpegFile(bmp);
    // Without a context, the photo is only written to mPhotoDir, if that is set.
    if (mContext != null){
      MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "IMG_" + System.currentTimeMillis(), "" + System.currentTimeMillis());
    }
    Log.d(TAG, "doTakePhoto end ...");
    return bmp;
  }

  /**
   * Does nothing when no directory is set. The file name is the digest of the current time in
   * milliseconds plus ".jpg". photoPath is set before writing, so getPhotoPath reflects the latest
   * attempt. I/O errors are printed, not thrown.
   */
  private void writeJpegFile(Bitmap bmp) {
    StringBuilder uri = new StringBuilder();
    String tmpPhotoDir = mPhotoDir;
    if (TextUtils.isEmpty(tmpPhotoDir)) {
      return;
    }
    uri.append(tmpPhotoDir);
    if (!tmpPhotoDir.endsWith("/")) {
      uri.append("/");
    }
    uri.append(MD5Util.encrypt(Long.toString(System.currentTimeMillis())) + ".jpg");
    photoPath = uri.toString();
    File f = new File(photoPath);
    try {
      FileOutputStream fos = new FileOutputStream(f);
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getPhotoPath() {
    return photoPath;
  }
}
