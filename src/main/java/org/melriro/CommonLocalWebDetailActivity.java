/*
 * Shows one newsletter item's HTML for the current locale in a web view and steps through the
 * items that share its type. onCreate reads the "position" and "type" extras, takes the matching
 * sub-list from the shared WorkerUtility, and keeps it and its size in fields. The prev and next
 * buttons move position by one and call showDetail, which redraws the page, the "n / total"
 * counter and the buttons' enabled state. Share sends the current item's title and URL as plain
 * text.
 */
package org.melriro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows a newsletter item's own HTML and pages through the items of its type for the current
 * locale; position indexes that sub-list, as NewsletterActivity builds it.
 */
public class CommonLocalWebDetailActivity extends Activity {
	WorkerUtility mWork = null;
	int position = 0;
	String type = null;
	int mTotal = 0;
	NewsletterItemList mList = null;
	TextView currentViewing = null;
	Button prev, next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs requestFeature before setContentView; the custom title layout can only be
		// set after the content.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.common_web_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);

		mWork = WorkerUtility.getInstance(getApplication());
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getStringExtra("type");
		// Taken once here; mTotal and position index this list for as long as the screen lives.
		mList = mWork.getNewsletterItemList().getSubListByTypeAndLocale(type, mWork.getCurrentLocale());
		mTotal = mList.size();

		currentViewing = (TextView) findViewById(R.id.currentViewingNumber);

		Button back = (Button) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton share = (ImageButton) findViewById(R.id.shareButton);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Position is read at click time, so share always sends the item on screen, even
				// after paging.
				NewsletterItem item = mList.get(position);
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "[MELRIRO]" + item.getTitle(mWork.getCurrentLocale()));
				i.putExtra(Intent.EXTRA_TEXT, item.getTitle(mWork.getCurrentLocale()) + "\n" + item.getUrl(mWork.getCurrentLocale()));
				startActivity(Intent.createChooser(i, getResources().getString(R.string.optmenu_share)));
			}
		});

		prev = (Button) findViewById(R.id.prevButton);
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Position stays in range because showDetail turns prev off at 0 and next off at
				// mTotal - 1. With 2 items, position 1 shows "2 / 2" and next is off.
				position--;
				showDetail();
			}
		});

		next = (Button) findViewById(R.id.nextButton);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				position++;
				showDetail();
			}
		});

		showDetail();
	}

	public void showDetail() {
		WebView w = (WebView) findViewById(R.id.webView);
		// With the asset base URL, the item's relative links and images resolve against the app's
		// assets folder.
		w.loadDataWithBaseURL("file:///android_asset/", mList.get(position).getHtml(mWork.getCurrentLocale()), "text/html", "utf-8", null);
		currentViewing.setText((position + 1) + " / " + mTotal);
		prev.setEnabled(position > 0);
		next.setEnabled(position < mTotal - 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
