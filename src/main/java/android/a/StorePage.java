package android.a;

import android.content.Intent;
import android.net.Uri;

public class StorePage {
    /**
     * The store page of the given package.
     */
    public static Intent intentFor(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
