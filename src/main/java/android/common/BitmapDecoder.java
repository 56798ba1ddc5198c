/*
 * Decodes a bitmap from a resource or a file in two passes. A bounds-only pass reads the image
 * size, a sample size is chosen so the decoded pixel count stays within a budget taken from
 * ScreenUtils size classes, and the sampled image is then scaled by one uniform factor to fit
 * inside the requested width and height. calculateInSampleSize rounds the raw ratio from
 * computeRawSampleSize to a power of two up to 8, or a multiple of 8 above it. Bad sizes, a zero
 * budget, or any exception or OutOfMemoryError make either decode method return null.
 */
package android.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ellatix.phone.launcher.LauncherApplication;

import java.io.File;

public class BitmapDecoder {
    public static Bitmap decodeResourceScaled(Resources res, int id, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, id, options);
            // The screen's size class caps the budget: a 4000x3000 image has 12,000,000 pixels,
            // class 5, lowered to 4, and on a class-2 screen gets a budget of 307200 pixels.
            final int maxSizeClass = ScreenUtils.getScreenSizeClass(LauncherApplication.getAppContext());
            int sizeClass = ScreenUtils.sizeClassForPixels(options.outWidth * options.outHeight);
            // Lowering class 5 to 4 keeps the budget at or below 1296000 pixels even on a class-5
            // screen.
            if (sizeClass == 5) sizeClass = 4;
            int targetPixels = 0;
            if (sizeClass > maxSizeClass) {
                targetPixels = ScreenUtils.pixelsForSizeClass(maxSizeClass);
            } else {
                targetPixels = ScreenUtils.pixelsForSizeClass(sizeClass);
            }
            // pixelsForSizeClass gives 0 for any class outside 1 to 5.
            if (targetPixels == 0)
                return null;

            // The budget is also capped by the requested area: a 2000x1500 image with budget
            // 1296000 and request 800x600 (480000) gives a raw size of ceil(sqrt(3000000 /
            // 480000)) = ceil(2.5) = 3, rounded to 4, so a 500x375 bitmap is decoded.
            options.inSampleSize = calculateInSampleSize(options, -1, Math.min(targetPixels, reqWidth * reqHeight));
            options.inJustDecodeBounds = false;
            Bitmap wallPaper = BitmapFactory.decodeResource(res, id, options);
            //scale
            float h, w;
            h = wallPaper.getHeight();
            w = wallPaper.getWidth();

            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // calculate scale
            float scaleHeight = (reqHeight / h);
            float scaleWidth = (reqWidth / w);
            // Taking the smaller ratio keeps the aspect ratio and fits both sides: 500x375 into
            // 400x600 gives min(0.8, 1.6) = 0.8, so 400x300.
            if (scaleHeight > scaleWidth) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }

            // resize the bit map
            matrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            return Bitmap.createBitmap(wallPaper, 0, 0,
                    wallPaper.getWidth(), wallPaper.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as decodeResourceScaled, but NaN sizes fail the > 0 checks, and the sample budget
     * ignores the requested area, so only the final scaling uses it.
     */
    public static Bitmap decodeFileScaled(String filePath, float reqWidth, float reqHeight) {
        if (filePath == null || !(reqWidth > 0) || !(reqHeight > 0)) return null;
        File file = new File(filePath);
        if (!file.exists()) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            final int maxSizeClass = ScreenUtils.getScreenSizeClass(LauncherApplication.getAppContext());
            int sizeClass = ScreenUtils.sizeClassForPixels(options.outWidth * options.outHeight);
            if (sizeClass == 5) sizeClass = 4;
            int targetPixels = 0;
            if (sizeClass > maxSizeClass) {
                targetPixels = ScreenUtils.pixelsForSizeClass(maxSizeClass);
            } else {
                targetPixels = ScreenUtils.pixelsForSizeClass(sizeClass);
            }
            if (targetPixels == 0)
                return null;

            options.inSampleSize = calculateInSampleSize(options, -1, targetPixels);
            options.inJustDecodeBounds = false;
            Bitmap wallPaper = BitmapFactory.decodeFile(filePath, options);
            //scale
            float h, w;
            h = wallPaper.getHeight();
            w = wallPaper.getWidth();

            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // calculate scale
            float scaleHeight = (reqHeight / h);
            float scaleWidth = (reqWidth / w);
            if (scaleHeight > scaleWidth) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }

            // resize the bit map
            matrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            return Bitmap.createBitmap(wallPaper, 0, 0,
                    wallPaper.getWidth(), wallPaper.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }// end of decodeFileScaled()


    /**
     * Raw sizes up to 8 round up to the next power of two (3 becomes 4, 5 becomes 8); larger ones
     * round up to a multiple of 8 (9 becomes 16, 17 becomes 24). A raw size of 0, as from zero
     * bounds, gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest ratio that keeps the pixel count within maxNumOfPixels;
     * upperBound is the largest that keeps both sides at least minSideLength. A value of -1 lifts
     * that limit, using 1 or 128 instead.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two bounds do not overlap, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits at -1 the result is 1; with only a pixel limit it is lowerBound; with a
        // side limit it is upperBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
