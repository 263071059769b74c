/*
 * Turns image Uris into file paths or shareable Uris, and decodes images at reduced size. Both
 * thumbnail methods first call sampleSize, which reads only the image bounds to pick a
 * power-of-two decode factor, so the full-resolution bitmap is never decoded. They then scale the
 * smaller result: loadImgThumbnail center-crops it in memory to an exact size, and
 * createImageThumbnail shrinks it to fit a square and writes a JPEG.
 */
package com.caltario.immunization.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：由Uri取路径、缩略图
 */
public class ImageUtils {

    /**
     * file://形式的Uri直接取路径，其他形式返回null
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 7.0起不能把file://交给其他应用（拍照、裁剪），改用本应用FileProvider的content://
     */
    public static Uri shareUri(Context context, Uri fileUri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return fileUri;
        }
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // the app declares. A file outside that provider's folders makes getUriForFile throw
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(fileUri.getPath()));
    }

    /**
     * content://形式的Uri从媒体库查出图片路径
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // A null cursor, no row and a null column value all map to "", so on these paths the
        // caller gets "" as the failure value, never null.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return "";
        }
        try {
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                return path == null ? "" : path;
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * 读取图片并缩成width x height的缩略图
     */
    public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The factor targets the larger requested side. extractThumbnail then scales and
        // center-crops to exactly width x height, and null means the file did not decode.
        opts.inSampleSize = sampleSize(filePath, Math.max(width, height));
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * 生成长边不超过squareSize的JPEG缩略图
     */
    public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
                                            int squareSize, int quality) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize(largeImagePath, squareSize);
        Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + largeImagePath);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: a decoded 1000x750 image with squareSize 500 gets scale 0.5 and becomes
        // 500x375. Math.max(1, …) stops a very thin image from rounding a side to 0, which
        // createScaledBitmap rejects.
        if (Math.max(w, h) > squareSize) {
            float scale = (float) squareSize / Math.max(w, h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        // The mkdirs result is not checked, so a folder that could not be made shows up as
        // FileNotFoundException from the stream below.
        File parent = new File(thumbfilePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(thumbfilePath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * 解码时的采样倍数，使长边接近且不小于maxSide
     */
    private static int sampleSize(String filePath, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight and allocates no pixels. For an
        // unreadable file both are -1, so the loop never runs and the factor stays 1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // The factor doubles while one more halving still leaves the long side at least maxSide. A
        // long side of 4000 with maxSide 500 goes 2, 4, 8 and stops before 16 (250 < 500), so the
        // image decodes at 500. A maxSide of 0 or less keeps 1.
        while (maxSide > 0 && longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
