/*
 * Launches the app under Robolectric and checks what each tab shows. It reads list rows by asking
 * each adapter for a fresh view at every position, through Support. Every test begins with launch,
 * which clears the static singleton and the remembered tab tag. Tabs are reached only through
 * selectTab, which idles the main looper and then fetches the tab's activity by tag from the
 * LocalActivityManager. One test first deletes every sb row through launchAfter, to see the home
 * list with its data sections empty.
 */
package org.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.melriro.Support.rows;
import static org.melriro.Support.text;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * melriro started as a user starts it, on the data it ships: the tabs and their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Collects the text of the titleId view in each adapter row, in adapter order; an empty
	 * adapter gives an empty list.
	 */
	static List<String> titles(ListView list, int titleId) {
		List<String> t = new ArrayList<String>();
		for (View row : rows(list)) {
			t.add(text(row, titleId));
		}
		return t;
	}

	@Test
	public void startsWithTitleBarTabsAndHome() {
		melriro m = Support.launch();
		assertNotNull(m.findViewById(R.id.reloadButton));
		assertNotNull(m.findViewById(R.id.settingButton));

		TabWidget tabs = m.getTabHost().getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View tab = tabs.getChildTabViewAt(i);
			labels.add(text(tab, android.R.id.title));
			// Every tab must carry an icon drawable as well as its label, so a tab drawn with text
			// alone fails here.
			assertNotNull(((ImageView) tab.findViewById(android.R.id.icon)).getDrawable());
		}
		assertEquals(Arrays.asList("Home", "SB", "News", "Events", "Newsletter"), labels);
		// Home is the first tab shown because launch nulls the remembered tab tag before the
		// activity starts.
		assertEquals("home", m.getTabHost().getCurrentTabTag());

		Home home = (Home) m.getLocalActivityManager().getActivity("home");
		OneGallery gallery = (OneGallery) home.findViewById(R.id.highlightGallery);
		assertEquals(3, gallery.getAdapter().getCount());
		View first = gallery.getAdapter().getView(0, null, gallery);
		// Gallery titles are prefixed with position over count, so the first of three highlights
		// reads 1/3.
		assertEquals("1/3 Mobile malware warning", text(first, R.id.hightlightTitle));
		assertNotNull(((ImageView) first.findViewById(R.id.hightlightImage)).getDrawable());
		assertEquals("2/3 Operating system security update", text(gallery.getAdapter().getView(1, null, gallery), R.id.hightlightTitle));

		List<View> list = rows((ListView) home.findViewById(R.id.listView));
		// Eleven rows make up the list: two image rows at 0 and 1, the bulletin head at 2, five
		// bulletins at 3 to 7, the blog head at 8 and two blog posts at 9 and 10.
		assertEquals(11, list.size());
		assertNotNull(((ImageView) list.get(0)).getDrawable());
		assertNotNull(((ImageView) list.get(1)).getDrawable());
		assertEquals("Security Bulletin", ((TextView) list.get(2)).getText().toString());
		assertEquals("Mobile malware warning", text(list.get(3), R.id.sb_list_item_title));
		assertEquals("01/06/2012", text(list.get(3), R.id.sb_list_item_date));
		// The sixth, oldest bulletin is left out of the latest five.
		assertEquals("Office document flaw", text(list.get(7), R.id.sb_list_item_title));
		assertEquals("Security BLOG", ((TextView) list.get(8)).getText().toString());
		assertEquals("[BLOG] Safe public Wi-Fi", text(list.get(9), R.id.sb_list_item_title));
		// Blog rows hide the alert icon as GONE, so it takes no space, rather than leaving it
		// INVISIBLE.
		assertEquals(View.GONE, list.get(9).findViewById(R.id.sb_list_item_alerticon).getVisibility());
		assertEquals("[BLOG] Strong passwords", text(list.get(10), R.id.sb_list_item_title));
	}

	@Test
	public void homeWithNoBulletinsOrBlogShowsTheHeadsAlone() {
		melriro m = Support.launchAfter("DELETE FROM sb");
		Home home = (Home) m.getLocalActivityManager().getActivity("home");
		List<View> list = rows((ListView) home.findViewById(R.id.listView));
		// Deleting every sb row empties both the bulletin and the blog sections, so only the two
		// image rows and both heads remain: 2 + 2 = 4.
		assertEquals(4, list.size());
		assertEquals("Security Bulletin", ((TextView) list.get(2)).getText().toString());
		assertEquals("Security BLOG", ((TextView) list.get(3)).getText().toString());
	}

	@Test
	public void sbTabListsBulletinsWithIconsThenBlog() {
		melriro m = Support.launch();
		Activity sb = Support.selectTab(m, "sb");
		List<View> list = rows(((SBListAndBLOGActivity) sb).getListView());
		// Unlike home, this tab lists all six bulletins, and six bulletins plus two blog posts
		// make eight rows.
		assertEquals(8, list.size());
		for (int i = 0; i < 8; i++) {
			ImageView icon = (ImageView) list.get(i).findViewById(R.id.sb_list_item_alerticon);
			// Rows 0 to 5 are bulletins and must show a visible, drawn alert icon; rows 6 and 7
			// are blog posts and must not.
			assertEquals(i < 6, icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);
		}
		assertEquals("Mobile malware warning", text(list.get(0), R.id.sb_list_item_title));
		assertEquals("Patch your web browser", text(list.get(5), R.id.sb_list_item_title));
		assertEquals("[BLOG] Safe public Wi-Fi", text(list.get(6), R.id.sb_list_item_title));
		assertEquals("01/06/2012", text(list.get(0), R.id.sb_list_item_date));
	}

	@Test
	public void newsEventsAndNewsletterListTheirItems() {
		melriro m = Support.launch();
		NewsActivity news = (NewsActivity) Support.selectTab(m, "news");
		assertEquals(Arrays.asList("English-only notice", "Cyber drill this summer", "New security guide released"),
				titles(news.getListView(), R.id.list_item_title));

		EventActivity events = (EventActivity) Support.selectTab(m, "events");
		assertEquals(Arrays.asList("School awareness day", "Security seminar"), titles(events.getListView(), R.id.list_item_title));

		NewsletterActivity nl = (NewsletterActivity) Support.selectTab(m, "newsletter");
		ExpandableListView elv = nl.getExpandableListView();
		assertEquals("MelriRo Newsletter", nl.mHeaderTextView.getText().toString());
		ExpandableListAdapter a = nl.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			groups.add(((TextView) a.getGroupView(g, false, null, elv)).getText().toString());
		}
		assertEquals(Arrays.asList("Highlights", "Features", "Corners", "Security Bulletins", "Hot News"), groups);
		// Group 1 is Features, so child 1 is its second item.
		assertEquals("Backing up your data", text(a.getChildView(1, 1, false, null, elv), R.id.list_item_title));
		// Passing isLastChild as true checks that the adapter still fills in the title for a row
		// drawn as the last of its group.
		assertEquals("Botnet taken down", text(a.getChildView(4, 1, true, null, elv), R.id.list_item_title));
	}
}
