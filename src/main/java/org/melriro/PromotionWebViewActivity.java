/*
 * Opens the promotion at the intent's "position" in a web view. Its URL comes from the shared
 * WorkerUtility's promotion list for the current locale. The back button and the back key both
 * close the screen.
 */
package org.melriro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Shows the page of the promotion at "position" in the promotion list, for the current locale.
 */
public class PromotionWebViewActivity extends Activity {
	WorkerUtility mWork = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.local_info_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
		mWork = WorkerUtility.getInstance(getApplication());

		Button back = (Button) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Without the extra this defaults to 0, the first promotion.
		int position = getIntent().getIntExtra("position", 0);
		WebView w = (WebView) findViewById(R.id.webView);
		// Links the page follows open here too.
		w.setWebViewClient(new WebViewClient());
		w.loadUrl(mWork.getPromotionList().get(position).getUrl(mWork.getCurrentLocale()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here by finishing and returning true, so the event never reaches the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
