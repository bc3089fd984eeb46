package org.melriro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does and reads its screens.
 */
class Support {
	/** Robolectric gives each test a new application; the app's static state goes with it. */
	static melriro launch() {
		WorkerUtility.mInstance = null;
		melriro.currentTabTag = null;
		return start(new Intent(Intent.ACTION_MAIN));
	}

	/** Starts the app again after one SQL statement changed the database it made on its first start. */
	static melriro launchAfter(String sql, Object... args) {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.sqldb_filename), Context.MODE_PRIVATE, null);
		db.execSQL(sql, args);
		db.close();
		return launch();
	}

	static melriro start(Intent intent) {
		melriro m = Robolectric.buildActivity(melriro.class, intent).setup().get();
		idle();
		return m;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Activity selectTab(melriro m, String tag) {
		m.getTabHost().setCurrentTabByTag(tag);
		idle();
		return m.getLocalActivityManager().getActivity(tag);
	}

	/** The rows the adapter gives, as the list shows them. */
	static List<View> rows(AdapterView<?> list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps row i and returns the intent the app started. */
	static Intent tap(Activity from, AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Taps the screen's share button and returns the ACTION_SEND intent its chooser carries. */
	static Intent share(Activity a) {
		a.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	static void assertShares(Activity a, String title, String url) {
		Intent send = share(a);
		assertEquals("[MELRIRO]" + title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(title + "\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webView);
	}

	/** The HTML the screen's WebView was given last. */
	static String html(Activity a) {
		return shadowOf(web(a)).getLastLoadDataWithBaseURL().data;
	}

	static String url(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	static String counter(Activity a) {
		return text(a.getWindow().getDecorView(), R.id.currentViewingNumber);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Starts the screen as the app asked for it. */
	static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent).setup();
		idle();
		return ac.get();
	}
}
