/*
 * Shows a list of promoted apps that is loaded in the background, and launches the app the user
 * taps. loadRecommendations runs a PromotionLoader with this activity. When it finishes, the
 * result replaces items and is handed to a new PromotionAdapter, so a list position is also an
 * index into items. A tap first starts the item's package and class as an explicit component. If
 * that throws, it opens the store page for the package instead.
 */
package com.ellatix.phone.launcher.tools.promotion;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import android.a.StorePage;
import android.common.PromotionLoader;

import com.keypad.launcher.R;

import java.util.ArrayList;

public class PromotionActivity extends Activity implements OnItemClickListener {
	private ListView recommendList;
	ArrayList<PromotionItem> items = new ArrayList<PromotionItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);

		recommendList = findViewById(R.id.lv_recommon);
		recommendList.setOnItemClickListener(this);

		loadRecommendations();
	}
	
	private void loadRecommendations(){
		new PromotionLoader() {
			@Override
			protected void onPostExecute(ArrayList<PromotionItem> result) {
				super.onPostExecute(result);
				// onItemClick reads positions from items, so it must point at the same list the
				// adapter displays.
				items = result;
				PromotionAdapter adapter = new PromotionAdapter(PromotionActivity.this, result);
				recommendList.setAdapter(adapter);
			}
		}.execute(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PromotionItem item = items.get(position);

		Intent i = new Intent();
		String packageName = item.packageName;
		String className = item.className;
		i.setComponent(new ComponentName(packageName, className));
		try {
			PromotionActivity.this.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();

			try {
				// This is the fallback when the app is not installed or cannot be started. A
				// failure here is only printed.
				PromotionActivity.this.startActivity(StorePage.intentFor(i.getComponent().getPackageName()));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
