/*
 * Runs a wallpaper service whose engine paints the saved wallpaper, scaled to the surface and
 * centred on a black fill. Each engine registers a receiver for the update action when it is
 * created and removes it when it is destroyed. The receiver, surface creation or change, and
 * becoming visible all call draw. draw reads the index from AppSettings on every call, so a new
 * choice shows on the next draw. The holder is kept only from surface creation until the surface
 * is destroyed, and draw does nothing without it.
 */
package com.ellatix.phone.launcher.tools.lwp;

import android.common.AppInfo;
import android.common.AppSettings;
import android.common.BitmapDecoder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Draws the wallpaper chosen in WallpaperSettingActivity, and redraws when the picker broadcasts a
 * new choice.
 */
public class LiveWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine {
		private SurfaceHolder holder;
		private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				draw();
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			IntentFilter filter = new IntentFilter("com.ellatix.phone.launcher.action.update_live_wallpaper");
			// From API 33 the receiver is registered with the not-exported flag, which keeps other
			// apps' broadcasts out; earlier releases use the plain call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(updateReceiver, filter);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			unregisterReceiver(updateReceiver);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			holder = surfaceHolder;
			draw();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
			super.onSurfaceDestroyed(surfaceHolder);
			// Cleared so that a broadcast arriving after the surface is gone makes draw return
			// early instead of locking a destroyed surface.
			holder = null;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				draw();
			}
		}

		private void draw() {
			if (holder == null) {
				return;
			}
			Rect frame = holder.getSurfaceFrame();
			// Decoding happens before lockCanvas, so the canvas stays locked only while painting.
			Bitmap bitmap = BitmapDecoder.decodeResourceScaled(getResources(),
					AppInfo.WALLPAPERS[AppSettings.getInstance().getWallpaperIndex()], frame.width(), frame.height());
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			try {
				canvas.drawColor(Color.BLACK);
				if (bitmap != null) {
					// Centres the bitmap; where the scaled image is smaller than the canvas in one
					// dimension, the black fill shows on both sides.
					canvas.drawBitmap(bitmap, (canvas.getWidth() - bitmap.getWidth()) / 2f,
							(canvas.getHeight() - bitmap.getHeight()) / 2f, null);
				}
			} finally {
				// In finally so the canvas is posted back even if a draw call throws.
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
