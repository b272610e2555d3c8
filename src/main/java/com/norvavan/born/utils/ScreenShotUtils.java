/*
 * Captures an activity's window as a bitmap, encodes it under a byte budget and writes it to a
 * fixed file on external storage. screenShot returns that file's path, or null when writing fails.
 * bitmapCompress separately crops a bitmap to a square and encodes it as JPEG.
 */
package com.norvavan.born.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏工具类
 */

public class ScreenShotUtils {
    /**
     * @param a
     *            需要截屏的activity
     * @return 返回一个路径
     */
    public static String screenShot(Activity a) {
        View cv = a.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cv.getDrawingCache());
        try {
            File f = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/timeoflife");
            // mkdir creates only the last folder and its result is not checked, so a failure shows
            // up as FileNotFoundException when the stream opens.
            if (!f.exists()) {
                f.mkdir();
            }
            File file = new File(f, "screenshot.jpg");
            // At most 30 KB, at the highest quality that fits; quality 20 when none does.
            byte[] bs = bitmap2Bytes(bitmap, 30 * 1024);
            // Overwrites the same file on every call.
            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(bs);
                os.flush();
            }
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so callers must handle a null path.
        return null;
    }

    /**
     * Starts from a lossless PNG encoding. While the bytes exceed middleSize, it re-encodes as
     * JPEG at quality 100, 90, and so on down to 20, and keeps the last attempt. Example with
     * 30720: a PNG of 200 KB, then JPEGs of 80 KB, 40 KB and 28 KB return the quality-80 bytes. A
     * PNG that already fits is returned as PNG.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int middleSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int option = 100;
        // 循环判断压缩后图片是否大于middleSize字节,大于继续压缩
        while (baos.toByteArray().length > middleSize && option != 10) {
            // 清空baos
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, option, baos);
            // 每次都减少10
            option = option - 10;
        }
        return baos.toByteArray();
    }

    /**
     * 压缩图片,并且返回字节码
     *
     * @param isRecycle
     *            是否回收
     */
    public static byte[] bitmapCompress(Bitmap bitMap, boolean isRecycle) {
        // Crops to a square whose side is the shorter dimension, taken from the top-left corner:
        // 1080 by 1920 gives 1080 by 1080, dropping the bottom 840 rows.
        int width = 0, height = 0;
        if (bitMap.getHeight() > bitMap.getWidth()) {
            width = bitMap.getWidth();
            height = bitMap.getWidth();
        } else {
            width = bitMap.getHeight();
            height = bitMap.getHeight();
        }
        // RGB_565 has no alpha, so transparent source pixels come out black.
        Bitmap dB = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dB);// 创建一个指定的bitMap的画布
        while (true) {
            Rect rect = new Rect(0, 0, width, height);
            // 将原始bitmap按照我们保存好的宽高数据进行绘制
            canvas.drawBitmap(bitMap, rect, rect, null);
            // With isRecycle true the source is released here, so the caller must not use it
            // afterwards.
            if (isRecycle) {
                // 回收bitmap空间
                bitMap.recycle();
            }
            // 把压缩后的数据dB存放到ByteArrayOutputStream中
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // 第二个参数100代表不压缩
            dB.compress(Bitmap.CompressFormat.JPEG, 100, os);
            // 回收bitmap空间
            dB.recycle();
            // 取出ByteArrayOutputStream中的字节数据
            byte[] b = os.toByteArray();
            try {
                os.close();
                return b;
            } catch (Exception e) {
                width = bitMap.getHeight();
                height = bitMap.getHeight();
            }
        }
    }
}
