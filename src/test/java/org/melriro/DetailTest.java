/*
 * Robolectric tests that drive the app from its tabs into each detail screen. Each test launches
 * the app through Support and taps a row or gallery item to capture the Intent it starts. It then
 * opens the target activity with that Intent and checks the shown HTML or loaded URL, the "n /
 * total" counter, the prev and next buttons' enabled state and the share contents. The last test
 * opens every detail and settings screen directly and checks that the back button and the back key
 * each finish it.
 */
package org.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.melriro.Support.assertShares;
import static org.melriro.Support.click;
import static org.melriro.Support.counter;
import static org.melriro.Support.html;
import static org.melriro.Support.open;
import static org.melriro.Support.tap;
import static org.melriro.Support.url;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Taps on the lists, the gallery and the newsletter open their detail screens, which page,
 * share and close.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Common prefix of the bulletin URLs that the share checks expect.
	 */
	static final String SB = "http://www.example.org/melriro/en/sb/";

	@Test
	public void homeTapsOpenSBDetailOnTheItem() {
		melriro m = Support.launch();
		Home home = (Home) m.getLocalActivityManager().getActivity("home");

		// tap returns the Intent the tap starts without opening it. Gallery index 1 is the second
		// highlight, so the opened detail reads "2 / 3".
		Intent i = tap(home, (OneGallery) home.findViewById(R.id.highlightGallery), 1);
		assertEquals(SBDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(SBDetailActivity.TYPE_HIGHLIGHT5, i.getIntExtra("hometype", 0));
		SBDetailActivity d = open(SBDetailActivity.class, i);
		assertEquals("<h1>Operating system security update</h1><p>A critical update is out.</p>", html(d));
		assertEquals("2 / 3", counter(d));

		ListView list = (ListView) home.findViewById(R.id.listView);
		// Home row 4 is expected to open the second of five bulletins (TYPE_SB5), hence "2 / 5".
		// Row 10 further down lands on the second of two blog entries.
		i = tap(home, list, 4);
		assertEquals(SBDetailActivity.TYPE_SB5, i.getIntExtra("hometype", 0));
		d = open(SBDetailActivity.class, i);
		assertEquals("<h1>Operating system security update</h1><p>A critical update is out.</p>", html(d));
		assertEquals("2 / 5", counter(d));
		assertShares(d, "Operating system security update", SB + "SB005");

		i = tap(home, list, 10);
		assertEquals(SBDetailActivity.TYPE_BLOG5, i.getIntExtra("hometype", 0));
		d = open(SBDetailActivity.class, i);
		assertEquals("<h1>Strong passwords</h1><p>Use long pass phrases.</p>", html(d));
		assertEquals("2 / 2", counter(d));
		// Blog entries share with a "[BLOG]" prefix on the title; bulletins share the bare title.
		assertShares(d, "[BLOG] Strong passwords", "http://www.example.org/melriro/en/blog/BLOG01");
	}

	@Test
	public void sbDetailPagesAndShares() {
		melriro m = Support.launch();
		SBListAndBLOGActivity sb = (SBListAndBLOGActivity) Support.selectTab(m, "sb");
		// The tab's list holds eight entries, bulletins first and then blog entries. Index 0
		// therefore has prev off, and index 7 has next off.
		SBDetailActivity d = open(SBDetailActivity.class, tap(sb, sb.getListView(), 0));
		assertEquals("<h1>Mobile malware warning</h1><p>Install apps from trusted stores only.</p>", html(d));
		assertEquals("1 / 8", counter(d));
		assertFalse(d.findViewById(R.id.prevButton).isEnabled());
		click(d, R.id.nextButton);
		assertEquals("2 / 8", counter(d));
		assertTrue(d.findViewById(R.id.prevButton).isEnabled());
		assertEquals("<h1>Operating system security update</h1><p>A critical update is out.</p>", html(d));
		assertShares(d, "Operating system security update", SB + "SB005");

		d = open(SBDetailActivity.class, tap(sb, sb.getListView(), 7));
		assertEquals("8 / 8", counter(d));
		assertFalse(d.findViewById(R.id.nextButton).isEnabled());
		// Stepping back from the last row lands on another blog entry, checked through its share
		// text.
		click(d, R.id.prevButton);
		assertShares(d, "[BLOG] Safe public Wi-Fi", "http://www.example.org/melriro/en/blog/BLOG02");
	}

	@Test
	public void newsAndEventsOpenTheirPages() {
		melriro m = Support.launch();
		NewsActivity news = (NewsActivity) Support.selectTab(m, "news");
		Intent i = tap(news, news.getListView(), 0);
		// News and events both open CommonWebDetailActivity; the "type" extra picks the list it
		// pages through.
		assertEquals("News", i.getStringExtra("type"));
		CommonWebDetailActivity d = open(CommonWebDetailActivity.class, i);
		assertEquals("http://www.example.org/melriro/en/news/N003", url(d));
		assertEquals("1 / 3", counter(d));
		assertFalse(d.findViewById(R.id.prevButton).isEnabled());
		click(d, R.id.nextButton);
		assertEquals("http://www.example.org/melriro/en/news/N002", url(d));
		assertEquals("2 / 3", counter(d));
		assertShares(d, "Cyber drill this summer", "http://www.example.org/melriro/en/news/N002");

		EventActivity events = (EventActivity) Support.selectTab(m, "events");
		i = tap(events, events.getListView(), 1);
		assertEquals("Event", i.getStringExtra("type"));
		d = open(CommonWebDetailActivity.class, i);
		assertEquals("http://www.example.org/melriro/en/events/E001", url(d));
		// Events row 1 is the last of two, so next is off and prev goes back to index 0.
		assertEquals("2 / 2", counter(d));
		assertFalse(d.findViewById(R.id.nextButton).isEnabled());
		click(d, R.id.prevButton);
		assertEquals("http://www.example.org/melriro/en/events/E002", url(d));
		assertShares(d, "School awareness day", "http://www.example.org/melriro/en/events/E002");
	}

	/** The list position of a group's child, or of the group itself for child -1. */
	static int flat(ExpandableListView elv, int group, int child) {
		// The flat position counts the groups and expanded children above the target, which is the
		// index a tap on the ExpandableListView takes.
		return elv.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child));
	}

	@Test
	public void hotNewsGroupAndChildOpenTheirItem() {
		NewsletterActivity nl = (NewsletterActivity) Support.selectTab(Support.launch(), "newsletter");
		ExpandableListView elv = nl.getExpandableListView();
		// A tap on group 4's own header opens the first hot news item, at "1 / 2".
		Intent i = tap(nl, elv, flat(elv, 4, -1));
		assertEquals(HotNewsWebDetailActivity.class.getName(), i.getComponent().getClassName());
		HotNewsWebDetailActivity d = open(HotNewsWebDetailActivity.class, i);
		assertTrue(html(d).startsWith("<a href=\"http://news.example.org/en/2\">Browser makers drop old protocol</a><br>[<b>Net Weekly</b>]"));
		assertEquals("1 / 2", counter(d));

		// The group must be expanded first; children of a collapsed group are not in the list, so
		// flat could not place them.
		elv.expandGroup(4);
		i = tap(nl, elv, flat(elv, 4, 1));
		assertEquals(1, i.getIntExtra("position", 0));
		d = open(HotNewsWebDetailActivity.class, i);
		assertTrue(html(d).contains("Botnet taken down</a><br>[<b>Daily Tech</b>]"));
		assertTrue(html(d).endsWith("<br><br>Police took down a botnet.<p>Millions of machines were freed."));
		assertEquals("2 / 2", counter(d));
		assertFalse(d.findViewById(R.id.nextButton).isEnabled());
		assertShares(d, "Botnet taken down", "http://news.example.org/en/1");
		click(d, R.id.prevButton);
		assertEquals("1 / 2", counter(d));
		assertShares(d, "Browser makers drop old protocol", "http://news.example.org/en/2");

		// A feed's text is shown as text, also where it holds markup characters.
		String title = "Q&A: is <blink> gone?";
		// Relaunches the app on data changed by this UPDATE, giving the feed item a title and
		// description that contain &, < and >.
		nl = (NewsletterActivity) Support.selectTab(Support.launchAfter("UPDATE newsletter_rss SET title = ?, description = ?"
				+ " WHERE link = 'http://news.example.org/en/2'", title, "Yes, <b> stays."), "newsletter");
		elv = nl.getExpandableListView();
		d = open(HotNewsWebDetailActivity.class, tap(nl, elv, flat(elv, 4, -1)));
		// The title before the first <br> must show those characters as entities, while the share
		// text keeps the raw title.
		assertEquals("<a href=\"http://news.example.org/en/2\">Q&amp;A: is &lt;blink&gt; gone?</a>", html(d).substring(0, html(d).indexOf("<br>")));
		assertTrue(html(d).endsWith("<br><br>Yes, &lt;b&gt; stays."));
		assertShares(d, title, "http://news.example.org/en/2");
	}

	@Test
	public void newsletterItemOpensItsHtmlWithinItsGroup() {
		NewsletterActivity nl = (NewsletterActivity) Support.selectTab(Support.launch(), "newsletter");
		ExpandableListView elv = nl.getExpandableListView();
		// The click on group 1's header expands it, which is checked before its first child is
		// tapped.
		elv.performItemClick(null, flat(elv, 1, -1), 1);
		assertTrue(elv.isGroupExpanded(1));
		Intent i = tap(nl, elv, flat(elv, 1, 0));
		assertEquals(CommonLocalWebDetailActivity.class.getName(), i.getComponent().getClassName());
		// Group 1 holds newsletter type "B", and the detail pages only through the two items of
		// that type.
		assertEquals("B", i.getStringExtra("type"));
		CommonLocalWebDetailActivity d = open(CommonLocalWebDetailActivity.class, i);
		assertEquals("<h1>Securing home networks</h1><p>Change the default router password.</p>", html(d));
		assertEquals("1 / 2", counter(d));
		assertFalse(d.findViewById(R.id.prevButton).isEnabled());
		click(d, R.id.nextButton);
		assertEquals("<h1>Backing up your data</h1><p>Keep one copy offline.</p>", html(d));
		assertEquals("2 / 2", counter(d));
		assertFalse(d.findViewById(R.id.nextButton).isEnabled());
		assertShares(d, "Backing up your data", "http://www.example.org/melriro/en/newsletter/NLB2");
	}

	@Test
	public void promotionOpensItsPageInTheCurrentLanguage() {
		melriro m = Support.launch();
		Home home = (Home) m.getLocalActivityManager().getActivity("home");
		Intent i = tap(home, (ListView) home.findViewById(R.id.listView), 1);
		assertEquals(PromotionWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://www.example.org/melriro/en/promotion/survey", url(open(PromotionWebViewActivity.class, i)));
		// Opened again with the same Intent after the locale switch, the screen loads the Chinese
		// URL, since onCreate reads the URL for the current locale.
		WorkerUtility.getInstance().setCurrentLocale(Locale.TRADITIONAL_CHINESE);
		assertEquals("http://www.example.org/melriro/zh/promotion/survey", url(open(PromotionWebViewActivity.class, i)));
	}

	@Test
	public void backButtonAndBackKeyCloseEveryScreen() {
		Support.launch();
		Class<?>[] screens = { SBDetailActivity.class, CommonWebDetailActivity.class, HotNewsWebDetailActivity.class,
				CommonLocalWebDetailActivity.class, PromotionWebViewActivity.class, LocalInfoWebActivity.class,
				SettingActivity.class, PolicyActivity.class };
		for (Class<?> c : screens) {
			for (boolean key : new boolean[] { false, true }) {
				// One Intent carries extras for every screen: "type" is "News" for
				// CommonWebDetailActivity and "B" otherwise, and "page" is there for
				// LocalInfoWebActivity.
				Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
						.putExtra("type", c == CommonWebDetailActivity.class ? "News" : "B").putExtra("page", "about");
				@SuppressWarnings("unchecked")
				Activity a = open((Class<Activity>) c, i);
				if (key) {
					// Each screen is opened twice, closed once by the back key and once by its
					// back button. The class name labels any failing assertion.
					a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				} else {
					a.findViewById(R.id.backButton).performClick();
				}
				assertTrue(c.getSimpleName(), a.isFinishing());
			}
		}
	}
}
