package android.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static int cachedScreenSizeClass = 0;

    /**
     * screen size class definition
     */
    public static int getScreenSizeClass(Context context) {
        if (cachedScreenSizeClass > 0)
            return cachedScreenSizeClass;

        cachedScreenSizeClass = 2;//default: 2

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int pixels = metrics.widthPixels * metrics.heightPixels;
        cachedScreenSizeClass = sizeClassForPixels(pixels);
        /*
        Screen	            Screen pixels	    Screen size class
        -----------------------------------------------------
        480x320	            153600	            1
        480x640	            307200	            2
        600x800	            480000	            3
        960x1350            1296000             4
        720x1280	        921600	            4
        1080x1920	        2073600	            5
        1440x2560	        3686400	            5
        -----------------------------------------------------
        */

        return cachedScreenSizeClass;
    }

    /**
     * return size class  of given screen pixels
     */
    public static int sizeClassForPixels(int screenPixels) {
        int sizeClass = 0;
        if (screenPixels <= 153600) {
            sizeClass = 1;
        } else if (screenPixels <= 307200) {
            sizeClass = 2;
        } else if (screenPixels <= 480000) {
            sizeClass = 3;
        } else if (screenPixels <= 1296000) {
            sizeClass = 4;
        } else {
            sizeClass = 5;
        }
        return sizeClass;
    }

    /**
     * return biggest size class pixels for display resource, eg. bitmap, wallpaper, icon etc.
     */
    public static int pixelsForSizeClass(int sizeClass) {
        int pixels = 0;
        switch (sizeClass) {
            case 1:
                pixels = 153600;
                break;
            case 2:
                pixels = 307200;
                break;
            case 3:
                pixels = 480000;
                break;
            case 4:
                pixels = 1296000;
                break;
            case 5:
                pixels = 2073600;
                break;
            default:
                break;
        }
        return pixels;
    }

    /**
     * conversion from dp to px
     */
    public static int dpToPx(Context context, float dp) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }
}
