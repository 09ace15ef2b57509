/*
 * Bitmap helpers for loading large photos at reduced size. decodeSampledBitmap first reads only
 * the image bounds. It then picks a target size that keeps the aspect ratio, using scaleDimension
 * or invertScale, and turns that size into a sample factor with calculateInSampleSize. After
 * decoding, it rotates the result to match the EXIF orientation tag. rotateBitmap and scaleBitmap
 * wrap single Bitmap calls, and isBlankBitmap checks a cross of pixels to tell whether an image is
 * empty.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

import pl.tallevel.flota.models.ImageResolution;

public class BitmapUtils {
    /**
     * Height that matches a width of maxSize at the same aspect ratio; the division is integer, so
     * it truncates, e.g. 4000x3000 with maxSize 1024 gives 3072000 / 4000 = 768.
     */
    public static int scaleDimension(int width, int height, int maxSize) {
        return Math.round((height * maxSize) / width);
    }

    /**
     * Mirror of scaleDimension, giving the width for a height of maxSize, e.g. 3000x4000 with 1024
     * gives 768.
     */
    public static int invertScale(int width, int height, int maxSize) {
        return Math.round((width * maxSize) / height);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The ratio is taken on the shorter side, e.g. 4000x3000 against 1024x768 gives round(3000
        // / 768) = round(3.9) = 4.
        if (height > reqHeight || width > reqWidth) {
            int kratio = 0;
            if (width > height) {
                kratio = Math.round((float) height / reqHeight);
            } else {
                kratio = Math.round((float) width / reqWidth);
            }
            inSampleSize = Math.round(kratio);
        }

        return inSampleSize;
    }

    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return bmp;
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        Bitmap bmp = Bitmap.createScaledBitmap(src, width, height, true);
        return bmp;
    }

    public static Bitmap decodeSampledBitmap(File file, final int maxSize) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Images below the limit in both directions skip decoding entirely, so null is returned
        // for them.
        if ((options.outWidth >= maxSize) || (options.outHeight > maxSize)) {
            ImageResolution resolution;
            if (options.outWidth >= maxSize) {
                resolution = new ImageResolution(maxSize, BitmapUtils.scaleDimension(options.outWidth, options.outHeight, maxSize));
            } else {
                resolution = new ImageResolution(BitmapUtils.invertScale(options.outWidth, options.outHeight, maxSize), maxSize);
            }
            // The sample factor only shrinks the image by an integer step, so the decoded bitmap
            // is near the target resolution, not exactly it.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, resolution.width, resolution.height);
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(file.getPath(), options);
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                // Any failure while reading EXIF or rotating is swallowed, and the sampled bitmap
                // is returned unrotated.
                ExifInterface ei = new ExifInterface(file.getAbsolutePath());
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotate = 0;
                // Flip and transpose orientations leave rotate at 0, and the bitmap is kept as
                // decoded.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                }
            } catch(Exception ignored) { }
        }
        return bm;
    }

    /**
     * Reports blank when every pixel on the middle row and the middle column is either fully
     * transparent or pure white; no other pixels are inspected.
     */
    public static boolean isBlankBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //check row
        {
            // height / 2 is integer division, so for a height of 7 the checked row is 3.
            int y = Math.round(height / 2);
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) != 0) {
                    if ((Color.blue(pixel) != 255) || (Color.red(pixel) != 255) || (Color.green(pixel) != 255)) {
                        return false;
                    }
                }
            }
        }

        //check column
        {
            int x = Math.round(width / 2);
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) != 0) {
                    if ((Color.blue(pixel) != 255) || (Color.red(pixel) != 255) || (Color.green(pixel) != 255)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
