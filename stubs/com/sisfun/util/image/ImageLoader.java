// Stand-in for the sisfun util library's ImageLoader: downloads an image into its cache folder,
// decodes it off the main thread and sets it on the view while the view's tag still holds the
// image's URL.
package com.sisfun.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageLoader {
    private final File cacheDir;

    private ImageLoader(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ImageLoader create(String cacheDir) {
        // /sdcard is Android's name for the shared storage folder.
        if (cacheDir.startsWith("/sdcard/")) {
            return new ImageLoader(new File(Environment.getExternalStorageDirectory(), cacheDir.substring(8)));
        }
        return new ImageLoader(new File(cacheDir));
    }

    public void load(Context context, final String url, final ImageView view) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IllegalStateException("no image URL");
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        final File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    if (!file.exists()) {
                        download(url, file);
                    }
                    return BitmapFactory.decodeFile(file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
