package android.a;

import android.content.Intent;
import android.net.Uri;

public class e {
    /**
     * The store page of the given package.
     */
    public static Intent a(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
