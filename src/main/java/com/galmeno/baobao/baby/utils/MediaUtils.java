/*
 * Resolves a picked media uri to a file path, writes a downscaled JPEG copy of an image file, and
 * reports a file's size. Shrinking an image takes two stages: a power-of-two sample size at decode
 * time keeps memory low, then an exact scale brings the bitmap within the bounds.
 */
package com.galmeno.baobao.baby.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers for picked photos and videos.
 */
public class MediaUtils {
    /** The file path behind a file: or content: uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: uri already holds the path. Any other uri is queried for the MediaStore DATA
        // column, and the result stays null when the provider returns no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** Writes src to dst as a JPEG scaled down to fit within maxWidth x maxHeight. */
    public static void saveCompressedImage(String src, String dst, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        // Doubles the sample only while the halved size still covers both bounds, so decoding
        // stays at or above them. For example, 4000x3000 into 1000x1000 gives sample 2 (about
        // 2000x1500), since sample 4 would bring the height down to 750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // When BitmapFactory cannot read src, nothing is written to dst and the caller is told
        // nothing.
        if (bitmap == null) {
            return;
        }
        // Capped at 1 so a small image is never enlarged. Continuing the example, min(1000/2000,
        // 1000/1500) = 0.5, which turns 2000x1500 into 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        try {
            FileOutputStream out = new FileOutputStream(dst);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
        } catch (Exception e) {
            Logger.log("saveCompressedImage failed: " + e);
        }
    }

    /** The video file's size in bytes. */
    public static long getVideoSize(Context context, String path) {
        // Reads the length from the file system; the context is not used. For a missing file,
        // File.length returns 0.
        return new File(path).length();
    }
}
