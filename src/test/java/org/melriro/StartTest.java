package org.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launches() {
		WorkerUtility.mInstance = null;
		melriro m = Robolectric.buildActivity(melriro.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(m.findViewById(R.id.reloadButton));
		TabWidget tabs = m.getTabHost().getTabWidget();
		assertEquals(5, tabs.getTabCount());
		Home h = (Home) m.getLocalActivityManager().getActivity("home");
		assertNotNull(h);
		System.out.println(((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText());
	}
}
