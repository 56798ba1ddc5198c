package com.ellatix.phone.launcher.tools.lwp;

import com.ellatix.phone.launcher.tools.rate.RatePopupView;
import com.stats.tracking.Analytics;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.common.AdLoader;
import android.common.AppInfo;
import android.common.AppSettings;
import android.common.BitmapDecoder;

import com.keypad.launcher.R;
import com.startapp.android.publish.StartAppAd;

/**
 * Hosts the wallpaper picker: a scrollable row of thumbnails, one per element of
 * AppInfo.WALLPAPERS, a large preview, and a button that stores the choice and opens the system
 * live wallpaper screen.
 */
public class WallpaperSettingActivity extends Activity implements OnClickListener {
	ImageView preview;
	LinearLayout gallery;
	HorizontalScrollView galleryScroll;
	private Button setWallpaperButton;
	/**
	 * Stays -1 until selectItem runs, so the first tap on any thumbnail always reselects.
	 */
	private int selectedIndex = -1;
	private StartAppAd startAppAd = new StartAppAd(this);
	RatePopupView ratePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_setting);

		// Called before any view lookup, right after the layout is set.
		AdLoader.loadInterstitialWithFallback(this, startAppAd);

		preview = findViewById(R.id.wallpaper_preview);
		gallery = findViewById(R.id.wallpaper_gallery);
		galleryScroll = findViewById(R.id.wallpaper_scrollview);
		setWallpaperButton = findViewById(R.id.btn_set_wallpaper);

		ratePopup = new RatePopupView(this, null);
		addContentView(ratePopup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The activity's onClick is shared: closing the rate popup runs the same handler as the
		// set-wallpaper button.
		ratePopup.setCloseListener(this);
		ratePopup.setVisibility(View.GONE);
		

		setWallpaperButton.setOnClickListener(this);
		populateGallery();
		// The saved wallpaper index is used as the start index; an index with no matching thumbnail
		// leaves nothing marked and the preview unchanged.
		selectItem(AppSettings.getInstance().getWallpaperIndex());
		Analytics.logEvent(getApplicationContext(), "fake_app_click",
				WallpaperSettingActivity.class.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// Delayed so the gallery has been laid out; scrollTo clamps to the content width, so
		// scrolling earlier would stay at 0.
		galleryScroll.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Scroll the gallery so that the selected thumbnail is visible
				int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
				// 90dp must match the cell width used in populateGallery. Indexes 0 to 2 need no
				// scroll. A middle index scrolls to one cell before it, so a neighbour stays
				// visible. Near the end it scrolls to the index itself and is clamped. At density
				// 2.0, index 5 scrolls to 180 * 4 = 720 px.
				int selectedIndex = AppSettings.getInstance().getWallpaperIndex();
				if(selectedIndex > AppInfo.WALLPAPERS.length - 3){
					galleryScroll.scrollTo(thumbWidth * selectedIndex, 0);
				}else if(selectedIndex > 2) {
					galleryScroll.scrollTo(thumbWidth * (selectedIndex - 1), 0);
				}
			}
		}, 200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two chooser intents in onClick use this request code. The third fallback starts
		// without a result, so it never finishes here.
		if (resultCode == RESULT_OK && requestCode == REQUEST_LIVE_WALLPAPER) {
			WallpaperSettingActivity.this.finish();
			Toast.makeText(this, getString(R.string.set_wallpaper_success_tips), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		startAppAd.close();
		// Once the app is rated, back always leaves at once and the popup is never offered.
		if (AppSettings.getInstance().isRated()) {
			super.onBackPressed();
			return;
		}
		// While the popup is showing, back is ignored; the popup's own buttons close the screen.
		if (ratePopup.getVisibility() == View.VISIBLE) {
			return;
		}
		// Show the rate popup instead of leaving if it was last shown more than a minute ago
		long lastRate = AppSettings.getInstance().getRatePopupLastShown();
		if (System.currentTimeMillis() - lastRate > 60000L) {
			showRatePopup();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Marks only the child whose index equals which. It also lifts that child with a 15dp bottom
	 * margin and sets the preview from AppInfo.WALLPAPERS. Every other child loses its mark and
	 * margin.
	 */
	private void selectItem(int which) {
		selectedIndex = which;
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		for (int i = 0; i < gallery.getChildCount(); i++) {
			if (i == which) {
				WallpaperThumbView view = (WallpaperThumbView) gallery.getChildAt(i);
				view.showSelectedMark(true);
				
				// Reached only when which is a valid child index, so the clamp matters only if
				// there are more children than entries in AppInfo.WALLPAPERS.
				if(which >= AppInfo.WALLPAPERS.length){
					which = AppInfo.WALLPAPERS.length-1;
				}else if(which < 0){
					which = 0;
				}
				preview.setImageResource(AppInfo.WALLPAPERS[which]);
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.bottomMargin = pad;
			} else {
				WallpaperThumbView view = (WallpaperThumbView) gallery.getChildAt(i);
				view.showSelectedMark(false);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.bottomMargin = 0;
			}
		}
	}

	/**
	 * Each cell's 90x80dp size is set by populateGallery. Inside it, the image and the selection
	 * overlay are both 100dp wide, centred, and padded by 10dp on each side.
	 */
	class WallpaperThumbView extends RelativeLayout {
		ImageView image;
		ImageView selectedMark;

		public WallpaperThumbView(Context context) {
			super(context);
			int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
			image = new ImageView(context);
			RelativeLayout.LayoutParams params = new LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
			addView(image, params);
			

			selectedMark = new ImageView(context);
			selectedMark.setScaleType(ImageView.ScaleType.FIT_XY);
			selectedMark.setImageResource(R.drawable.pic_sel);
			selectedMark.setVisibility(View.GONE);
			LayoutParams params2 = new LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			params2.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
			addView(selectedMark, params2);
			
			
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			this.setPadding(pad, 0, pad, 0);
		}
		
		public void showSelectedMark(boolean selected){
			if(selected){
				selectedMark.setVisibility(View.VISIBLE);
			}else{
				selectedMark.setVisibility(View.GONE);
			}
		}

		/**
		 * Decodes off the main thread at a 60x100dp target size. The bitmap is applied in
		 * onPostExecute, which runs on the main thread.
		 */
		public void loadThumbnail(final int id) {
			new AsyncTask<Void, Void, Void>() {
				Bitmap bitmap;

				@Override
				protected Void doInBackground(Void... params) {
					int reqWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
					int reqHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
					bitmap = BitmapDecoder.decodeResourceScaled(getResources(), id, reqWidth, reqHeight);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					image.setImageBitmap(bitmap);
				}
			}.execute();
		}
	}

	private void populateGallery() {
		int thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
		int thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		// Child index i always equals index i in AppInfo.WALLPAPERS; selectItem and onResume rely on
		// this order.
		for (int i = 0; i < AppInfo.WALLPAPERS.length; i++) {
			WallpaperThumbView thumbView = new WallpaperThumbView(getApplicationContext());
			thumbView.loadThumbnail(AppInfo.WALLPAPERS[i]);
			final int position = i;
			thumbView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedIndex != position) {
						selectItem(position);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
			gallery.addView(thumbView, params);
		}
	}

	private static final int REQUEST_LIVE_WALLPAPER = 100012;

	@Override
	public void onClick(View v) {
		// Stores selectedIndex and broadcasts before any chooser opens, so a running wallpaper can
		// pick up the new index.
		AppSettings.getInstance().setWallpaperIndex(selectedIndex);
		sendBroadcast(new Intent("com.ellatix.phone.launcher.action.update_live_wallpaper"));
		// Tries the chooser aimed at this package's LiveWallpaper first, then the generic live
		// wallpaper chooser, then a vendor action. Each step runs only if the one before throws
		// ActivityNotFoundException.
		try {
			ComponentName cn = new ComponentName(getPackageName(), "com.ellatix.phone.launcher.tools.lwp.LiveWallpaper");
			Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
			startActivityForResult(intent,REQUEST_LIVE_WALLPAPER);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(intent,REQUEST_LIVE_WALLPAPER);
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
				try {
					// For Nook
					Intent intent = new Intent();
					intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
					startActivity(intent);
				} catch (ActivityNotFoundException e3) {
					e3.printStackTrace();
				}
			}
		}
	}
	
	private void showRatePopup(){
		// Records the current time before showing. Both buttons hide the popup and finish the
		// activity; only "yes" also marks the app rated and opens the store page.
		AppSettings.getInstance().setRatePopupLastShown(System.currentTimeMillis());
		ratePopup.setVisibility(View.VISIBLE);
		ratePopup.setButtonListeners(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.logEvent(getApplicationContext(), "popup_rate_click_result", "yes");
				ratePopup.setVisibility(View.GONE);
				AppSettings.getInstance().setRated();
				AppInfo.openStorePage(WallpaperSettingActivity.this);
				WallpaperSettingActivity.this.finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.logEvent(getApplicationContext(), "popup_rate_click_result", "later");
				ratePopup.setVisibility(View.GONE);
				WallpaperSettingActivity.this.finish();
			}
		});
	}
}
