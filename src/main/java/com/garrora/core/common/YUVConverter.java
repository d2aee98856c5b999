package com.garrora.core.common;

public class YUVConverter {

  /**
   * convert NV12 format to I420 format
   *
   * @param srcYUV source YUV data with NV12 format.
   * @param dstYUV output YUV data with I420 format.
   * @param width  YUV frame width
   * @param height YUV frame height
   */
  public static void NV12ToI420(byte[] srcYUV, byte[] dstYUV, int width, int height) {
    // Buffers go straight to native code with no size check here. An I420 destination needs
    // width*height*3/2 bytes, e.g. 640x480 needs 460800.
    _NV12ToI420(srcYUV, dstYUV, width, height);
  }

  /**
   * convert NV21 format to I420 format
   *
   * @param srcYUV source YUV data with NV21 format.
   * @param dstYUV output YUV data with I420 format.
   * @param width  YUV frame width
   * @param height YUV frame height
   */
  public static void NV21ToI420(byte[] srcYUV, byte[] dstYUV, int width, int height) {
    _NV21ToI420(srcYUV, dstYUV, width, height);
  }

  /**
   * Both converters are native, so the library must be loaded before either is called.
   */
  private static native void _NV12ToI420(byte[] srcYUV, byte[] dstYUV, int width, int height);
  private static native void _NV21ToI420(byte[] srcYUV, byte[] dstYUV, int width, int height);
}
