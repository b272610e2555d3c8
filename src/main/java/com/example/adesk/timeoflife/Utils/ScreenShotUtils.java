/*
 * Captures the current window as a bitmap, shrinks it under a byte limit and writes it to one
 * fixed file on external storage. screenShot renders the decor view, passes the bitmap to
 * bitmap2Bytes, and returns the file path, or null when writing fails. bitmapCompress separately
 * crops a bitmap to a square and encodes it as JPEG.
 */
package com.example.adesk.timeoflife.Utils;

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
 * 屏幕截屏
 */
public class ScreenShotUtils {

    /**
     * 获取当前activity截图
     * @param activity
     * @return  截图保存的路径
     */
    public static String screenShot(Activity activity) {
        //获取当前activity的视图
        View view = activity.getWindow().getDecorView();
        //开启绘图缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //从绘图缓存中获取图片bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        try {
            //获取通用文件目录我的文件目录
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/timeoflife");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The file name is fixed, so each capture overwrites the one before.
            File file = new File(dir, "screenshot.jpg");
            // At most 30 KB, at the highest quality that fits; quality 20 when none does.
            byte[] bytes = bitmap2Bytes(bitmap,30 * 1024);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                fos.flush();
            }
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries lossless PNG first and returns it as is if it fits within persize. Otherwise it
     * re-encodes as JPEG at quality 100, then 90 and so on, checking the size after each pass. The
     * option value becomes 10 right after the quality-20 pass, which ends the loop.
     */
    public static byte[] bitmap2Bytes(Bitmap bm ,int persize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int option = 100;
        while (baos.toByteArray().length > persize && option != 10) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, option, baos);
            option = option - 10;
        }
        return baos.toByteArray();
    }

    /**
     * 压缩图片
     * @param bitmap 原Bitmap
     * @param needRecycle 是否recycle原Bitmap
     * @return
     */
    public static byte[] bitmapCompress(Bitmap bitmap, boolean needRecycle) {
        // Both sides take the shorter dimension, so the output is the top-left square; for
        // example, a 1080 x 1920 bitmap gives a 1080 x 1080 one.
        int width = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        int height = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        // RGB_565 drops alpha and uses 2 bytes per pixel.
        Bitmap bitmaps = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); // 顾名思义：预设大小
        Canvas canvas = new Canvas(bitmaps);

        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
                    new Rect(0, 0, width, height), null);
            if (needRecycle)
                bitmap.recycle();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Encoded at JPEG quality 100 with no size limit. The square bitmap is then recycled,
            // and the source is recycled too when needRecycle is true.
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 100,
                    outStream);
            bitmaps.recycle();
            byte[] bytes = outStream.toByteArray();
            try {
                outStream.close();
                return bytes;
            } catch (Exception e) {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }
}
