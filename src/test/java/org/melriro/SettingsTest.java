/*
 * Robolectric tests of the settings screen and what it leads to: the preload check box, the local
 * pages of settings and policy, the about and contact dialogs, and the language switch. Each page
 * is checked through the URL its web view loads, which must point into the app's assets and open
 * there. The language tests restart the app through its ChangeLanguage intent and read the tab and
 * list titles.
 */
package org.melriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.melriro.Support.open;
import static org.melriro.Support.url;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings, local pages, policy, dialogs and the language switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * URL prefix under which a WebView reads the app's own assets.
	 */
	static final String ASSET = "file:///android_asset/";

	static SettingActivity openSettings(melriro m) {
		Support.click(m, R.id.settingButton);
		// The main activity starts the settings screen, so the test takes that Intent and opens
		// the screen itself.
		return open(SettingActivity.class, shadowOf((Activity) m).getNextStartedActivity());
	}

	/** Taps the button and returns the page the opened LocalInfoWebActivity loads; it must ship. */
	static String page(Activity a, int button) throws Exception {
		Support.click(a, button);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LocalInfoWebActivity.class.getName(), i.getComponent().getClassName());
		return shipped(url(open(LocalInfoWebActivity.class, i)));
	}

	static String shipped(String url) throws Exception {
		assertTrue(url, url.startsWith(ASSET));
		// Opening the asset throws if the page is not shipped, which fails the test.
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSET.length()));
		in.close();
		return url.substring(ASSET.length());
	}

	static String restartAfterChoosing(melriro m, int language) {
		openSettings(m).findViewById(language).performClick();
		Intent change = shadowOf((Activity) m).getNextStartedActivity();
		assertEquals("org.melriro.ChangeLanguage", change.getAction());
		assertEquals(melriro.class.getName(), change.getComponent().getClassName());
		// onNewIntent is protected, so the test calls it by reflection. The activity is then
		// expected to finish and start itself again.
		ReflectionHelpers.callInstanceMethod(m, "onNewIntent", ClassParameter.from(Intent.class, change));
		assertTrue(m.isFinishing());
		melriro restarted = Support.start(shadowOf((Activity) m).getNextStartedActivity());
		assertEquals("news", restarted.getTabHost().getCurrentTabTag());
		NewsActivity news = (NewsActivity) restarted.getLocalActivityManager().getActivity("news");
		// Returns the first tab's title and the news list's titles as one string, so one assertion
		// covers both the interface language and the data language.
		return Support.text(restarted.getTabHost().getTabWidget().getChildTabViewAt(0), android.R.id.title) + " "
				+ StartTest.titles(news.getListView(), R.id.list_item_title);
	}

	@Test
	public void preloadIsToggledAndKept() {
		SettingActivity s = openSettings(Support.launch());
		CheckedTextView preload = (CheckedTextView) s.findViewById(R.id.preLoad);
		assertFalse(preload.isChecked());
		preload.performClick();
		assertTrue(preload.isChecked());
		// A new start of the app reads the kept value.
		WorkerUtility.mInstance = null;
		preload = (CheckedTextView) open(SettingActivity.class, new Intent()).findViewById(R.id.preLoad);
		assertTrue(preload.isChecked());
		preload.performClick();
		// Unchecking writes through to the preference that WorkerUtility reads.
		assertFalse(WorkerUtility.getInstance().isPreloadEnable());
	}

	@Test
	public void localPagesFollowTheLanguageAndHandTelAndMailtoOn() throws Exception {
		melriro m = Support.launch();
		SettingActivity s = openSettings(m);
		assertEquals("own/about.html", page(s, R.id.aboutMelriRo));
		assertEquals("own/appinfo.html", page(s, R.id.appsInformation));
		Support.click(s, R.id.policy);
		PolicyActivity p = open(PolicyActivity.class, shadowOf(s).getNextStartedActivity());
		assertEquals("own/privacy.html", page(p, R.id.privacyButton));
		assertEquals("own/copyright.html", page(p, R.id.copyrightButton));
		assertEquals("own/disclaimers.html", page(p, R.id.disclaimerButton));

		// Switching the locale alone, with no restart, moves every page to its "_zh" file.
		WorkerUtility.getInstance().setCurrentLocale(Locale.TRADITIONAL_CHINESE);
		assertEquals("own/about_zh.html", page(s, R.id.aboutMelriRo));
		assertEquals("own/appinfo_zh.html", page(s, R.id.appsInformation));
		assertEquals("own/privacy_zh.html", page(p, R.id.privacyButton));
		assertEquals("own/copyright_zh.html", page(p, R.id.copyrightButton));
		assertEquals("own/disclaimers_zh.html", page(p, R.id.disclaimerButton));

		// The about page's links, as the page's WebView hands them on.
		LocalInfoWebActivity about = open(LocalInfoWebActivity.class, new Intent().putExtra("page", "about"));
		WebView w = Support.web(about);
		Scanner sc = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("own/about_zh.html"), "UTF-8");
		// Finds the tel: and mailto: links in page order; the first is expected to be tel: and the
		// second mailto:.
		Matcher links = Pattern.compile("href=\"((tel|mailto):[^\"]+)\"").matcher(sc.useDelimiter("\\A").next());
		sc.close();
		assertTrue(links.find());
		// Returning true means the WebView does not load the link itself; a dial Intent is started
		// instead.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, links.group(1)));
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+85200000000", dial.getDataString());
		assertTrue(links.find());
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, links.group(1));
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:info@example.org", mail.getDataString());
	}

	@Test
	public void languageSwitchIsKeptAndRestartsOnTheSameTab() {
		melriro m = Support.launch();
		Support.selectTab(m, "news");
		assertEquals("主頁 [今夏網絡演習, 新保安指南發佈]", restartAfterChoosing(m, R.id.langChinese));
		// A new start keeps the choice.
		WorkerUtility.mInstance = null;
		// The static tab tag is cleared as well, so the new launch starts as a fresh start would.
		melriro.currentTabTag = null;
		melriro again = Support.start(new Intent(Intent.ACTION_MAIN));
		assertEquals(Locale.TRADITIONAL_CHINESE, WorkerUtility.getInstance().getCurrentLocale());
		assertEquals("保安公告", Support.text(again.getTabHost().getTabWidget().getChildTabViewAt(1), android.R.id.title));
		Support.selectTab(again, "news");
		// English shows three news titles against two in Chinese, so the news list depends on the
		// locale.
		assertEquals("Home [English-only notice, Cyber drill this summer, New security guide released]",
				restartAfterChoosing(again, R.id.langEnglish));
	}

	@Test
	public void dialogsShowTheirPageForEachLanguage() throws Exception {
		melriro m = Support.launch();
		// The empty suffix runs in English first; then the locale switches and new dialogs are
		// made for the "_zh" pages.
		for (String suffix : Arrays.asList("", "_zh")) {
			if (suffix.length() > 0) {
				WorkerUtility.getInstance().setCurrentLocale(Locale.TRADITIONAL_CHINESE);
			}
			Dialog[] dialogs = { new AboutDialog(m), new ContactUsDialog(m) };
			String[] pages = { "own/about" + suffix + ".html", "own/contactus" + suffix + ".html" };
			for (int i = 0; i < 2; i++) {
				dialogs[i].show();
				WebView w = (WebView) dialogs[i].findViewById(R.id.abountcontent);
				assertEquals(pages[i], shipped(shadowOf(w).getLastLoadedUrl()));
			}
		}
	}
}
