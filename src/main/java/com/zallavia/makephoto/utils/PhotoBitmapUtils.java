/*
 * Encodes bitmaps as lossless PNG, either into a Base64 string or into a file in the shared
 * pictures folder that the media scanner is then told about.
 */
package com.zallavia.makephoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so 100 only fills the parameter.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 保存到相册：写入图片目录并通知媒体库
     */
    public static void savePhotoToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakePhoto");
        // The mkdirs result is ignored because it is false when the folder already exists; a real
        // failure surfaces as the IOException below.
        dir.mkdirs();
        // Time plus the bitmap's generation id keeps two saves in the same millisecond from
        // sharing a name.
        File file = new File(dir, "IDPhoto_" + System.currentTimeMillis() + "_" + bitmap.getGenerationId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("保存到相册失败 " + e);
            // Returning here keeps a failed file from being announced to the media library.
            return;
        }
        // The null callback means nothing waits for the scan to finish.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }
}
