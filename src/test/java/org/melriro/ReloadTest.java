/*
 * Robolectric tests of the reload button against a Python server from stubs/, reached at the host
 * and port in the app's db_xml_url string. startServer runs the server on a served folder and
 * timestamp and waits until the port accepts connections; stopServer kills it after each test.
 * reload clicks the button and calls Support.idle until a new toast appears. Each test checks that
 * toast's text along with the rebuilt or unchanged lists.
 */
package org.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.melriro.Support.rows;
import static org.melriro.Support.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;

/**
 * The reload button against the stand-in server of stubs/, at the address the app's
 * settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class ReloadTest {
	Process server;
	File served;

	void startServer() throws Exception {
		URL xml = new URL(RuntimeEnvironment.getApplication().getString(R.string.db_xml_url));
		// A fresh folder for each run keeps files from earlier runs out of what is served.
		served = new File("target/stub-server-" + System.nanoTime());
		server = new ProcessBuilder("python3", "stubs/server.py", "--dir", served.getPath(), "--timestamp", "201301011200")
				.redirectErrorStream(true).redirectOutput(new File(served.getPath() + ".log")).start();
		// Polls up to 100 times at 100 ms, about ten seconds, before failing.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(xml.getHost(), xml.getPort()).close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		fail("the stand-in server did not start");
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// waitFor returns only once the process has exited, so the next test can start its own
			// server on the same port.
			server.waitFor();
		}
	}

	/** Clicks reload and waits for the toast that ends it. */
	static String reload(melriro m) throws Exception {
		int shown = ShadowToast.shownToastCount();
		Support.click(m, R.id.reloadButton);
		// Waits up to 200 times 50 ms and stops as soon as the toast count grows past the count
		// taken before the click.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(50);
			Support.idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String firstTitle(ListView list, int titleId) {
		return text(rows(list).get(0), titleId);
	}

	@Test
	public void newerDatabaseIsPutInPlaceAndOpenTabsRebuilt() throws Exception {
		startServer();
		melriro m = Support.launch();
		SBListAndBLOGActivity sb = (SBListAndBLOGActivity) Support.selectTab(m, "sb");
		NewsActivity news = (NewsActivity) Support.selectTab(m, "news");
		EventActivity events = (EventActivity) Support.selectTab(m, "events");
		NewsletterActivity nl = (NewsletterActivity) Support.selectTab(m, "newsletter");
		Home home = (Home) Support.selectTab(m, "home");

		assertEquals("Updated to the data of 2013-01-01 12:00", reload(m));
		assertEquals("Server software flaw", text(rows((ListView) home.findViewById(R.id.listView)).get(3), R.id.sb_list_item_title));
		// Nine rows after the reload, against the eight of the old data that the failed-download
		// test checks.
		assertEquals(9, sb.getListView().getAdapter().getCount());
		assertEquals("Server software flaw", firstTitle(sb.getListView(), R.id.sb_list_item_title));
		assertEquals("Data privacy week", firstTitle(news.getListView(), R.id.list_item_title));
		assertEquals("Cloud security forum", firstTitle(events.getListView(), R.id.list_item_title));
		ExpandableListView elv = nl.getExpandableListView();
		assertEquals("Safe online shopping",
				text(nl.getExpandableListAdapter().getChildView(1, 2, true, null, elv), R.id.list_item_title));

		// The served timestamp was kept.
		assertEquals("No update", reload(m));
	}

	@Test
	public void noNetworkIsToldAndNothingFetched() throws Exception {
		melriro m = Support.launch();
		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the reload stops before any request, so this test starts no
		// server.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("No network connection", reload(m));
	}

	@Test
	public void failedDownloadIsToldAndOldDataStays() throws Exception {
		startServer();
		String db = new URL(RuntimeEnvironment.getApplication().getString(R.string.db_sql_url)).getPath();
		// Deleting the database file from the served folder keeps the timestamp available but
		// makes the download fail.
		assertTrue(new File(served, new File(db).getName()).delete());
		melriro m = Support.launch();
		SBListAndBLOGActivity sb = (SBListAndBLOGActivity) Support.selectTab(m, "sb");
		assertEquals("Update error", reload(m));
		// Eight rows and the same first title show the data from before the reload is still in
		// use.
		assertEquals(8, sb.getListView().getAdapter().getCount());
		assertEquals("Mobile malware warning", firstTitle(sb.getListView(), R.id.sb_list_item_title));
	}
}
