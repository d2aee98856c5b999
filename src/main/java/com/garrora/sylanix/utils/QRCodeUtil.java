/*
 * Renders text as a QR code Android bitmap. The text, charset, error-correction level and margin
 * go to ZXing's QRCodeWriter as hints, and it returns a BitMatrix already at the requested pixel
 * size. Each cell of that matrix is then mapped to one of two ARGB colours. The three-argument
 * overload fills in UTF-8, level H, margin 2, black and white. Empty text, a negative size or an
 * encoding failure gives null.
 */
package com.garrora.sylanix.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {
    /**
     * 生成无logo的二维码图片
     *
     * @param text   需要生成二维码的文字、网址等
     * @param width  二维码宽
     * @param height 二维码高
     * @return bitmap 二维码图片
     */
    public static Bitmap createQRCodeBitmap(String text, int width, int height) {
        // Margin is passed as the string "2"; ZXing parses the MARGIN hint value as an integer
        // count of quiet-zone modules.
        return createQRCodeBitmap(text, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成彩色的二维码图片
     *
     * @param text                 需要生成二维码的文字、网址等
     * @param width                二维码图片宽度
     * @param height               二维码图片高度
     * @param character_set        编码方式
     * @param error_correction     容错等级
     * @param margin               留白边距
     * @param color_black          黑色色块
     * @param color_white          白色色块
     * @return bitmap 彩色二维码图片
     */
    public static Bitmap createQRCodeBitmap(String text, int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            // Hashtable rejects null values, so each hint is put only when its string is
            // non-empty; an empty argument leaves ZXing's default for that hint.
            Map<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set))
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            /* 容错级别 */
            if (!TextUtils.isEmpty(error_correction))
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            /* 设置空白边距的宽度 */
            if (!TextUtils.isEmpty(margin))
                hints.put(EncodeHintType.MARGIN, margin);

            /* 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放，这样会模糊导致识别失败 */
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);

            // One int per pixel in row-major order: pixel (x, y) sits at y * width + x, so with
            // width 300 the pixel at x 5, y 2 lands at index 605.
            int[] pixels = new int[width * height];
            /**
             * 下面这里按照二维码的算法，逐个生成二维码的图片，
             * 两个for循环是图片横列扫描的结果
             */
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            /* 生成二维码图片的格式，使用ARGB_8888 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the array holds rows back to back with no padding
            // between them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException, which is printed and turned into null
        // like the invalid-input cases.
        return null;
    }
}
