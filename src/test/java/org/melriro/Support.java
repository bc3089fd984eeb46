package org.melriro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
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

	/** Starts the screen as the app asked for it. */
	static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent).setup();
		idle();
		return ac.get();
	}
}
