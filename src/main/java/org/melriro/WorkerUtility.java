package org.melriro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's data model: one instance holds the lists read from the SQLite database, the current
 * locale and the preferences, and does the downloads of a reload.
 */
public class WorkerUtility {
	/** The one instance; it is set before any list is read, as SBItem and HighlightItem ask for it. */
	static WorkerUtility mInstance = null;

	/** The data the app starts with: one SQL statement a line, run into a new database. */
	static final String INITIAL_DATA_ASSET = "melriro.sql";

	private Application mApp;
	private SharedPreferences mPreferences;
	private SQLiteDatabase mDB = null;
	private Locale mCurrentLocale;

	private SBItemList mSBItemList;
	private SBItemList mLatest5SecurityBulletinList;
	private SBItemList mLatest5SecurityBLOGList;
	private HighlightItemList mLatest5HighlightItemList;
	private SurveyItemList mPromotionList;
	private NewsItemList mNewsItemList;
	private EventItemList mEventItemList;
	private NewsletterItemList mNewsletterItemList;
	private NewsletterRSSItemList mNewsletterRSSItemList;
	private NewsletterHead mNewsletterHead;

	public static synchronized WorkerUtility getInstance(Application app) {
		if (mInstance == null) {
			mInstance = new WorkerUtility(app);
			mInstance.initDataModel();
		}
		return mInstance;
	}

	public static WorkerUtility getInstance() {
		return mInstance;
	}

	private WorkerUtility(Application app) {
		mApp = app;
		mPreferences = app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE);
		String language = mPreferences.getString("language", null);
		if (language != null) {
			setCurrentLocale(Locale.forLanguageTag(language));
		} else {
			mCurrentLocale = Locale.getDefault();
		}
	}

	/**
	 * Opens the database, creating it from the shipped data on first start.
	 */
	private void openDB() {
		String name = mApp.getString(R.string.sqldb_filename);
		boolean isNew = !mApp.getDatabasePath(name).exists();
		mDB = mApp.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		if (isNew) {
			mDB.beginTransaction();
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(mApp.getAssets().open(INITIAL_DATA_ASSET), "UTF-8"));
				String line;
				while ((line = r.readLine()) != null) {
					if (line.length() > 0 && !line.startsWith("--")) {
						mDB.execSQL(line);
					}
				}
				r.close();
				mDB.setTransactionSuccessful();
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				mDB.endTransaction();
			}
		}
	}

	private Cursor query(String sql) {
		return mDB.rawQuery(sql, null);
	}

	/**
	 * Reads every list again from the database. The new lists replace the old ones only when all
	 * are read.
	 */
	public synchronized void initDataModel() {
		if (mDB == null) {
			openDB();
		}
		// Bulletins first, then blog entries (empty icon name), each newest first.
		SBItemList sb = new SBItemList();
		Cursor c = query("SELECT * FROM sb ORDER BY highlight_icon = '', CAST(displayDate AS INTEGER) DESC");
		sb.initWithCursor(c);
		c.close();
		int blogStart = sb.getBLOGStartIndex();
		if (blogStart < 0) {
			blogStart = sb.size();
		}
		SBItemList bulletins = new SBItemList();
		bulletins.addAll(sb.subList(0, Math.min(5, blogStart)));
		SBItemList blogs = new SBItemList();
		blogs.addAll(sb.subList(blogStart, Math.min(blogStart + 5, sb.size())));

		HighlightItemList highlights = new HighlightItemList();
		c = query("SELECT h.highlight_image, h.image, s.* FROM highlight_image h JOIN sb s ON s.articleId = h.articleId"
				+ " ORDER BY CAST(s.displayDate AS INTEGER) DESC LIMIT 5");
		highlights.initWithCursor(c);
		c.close();

		SurveyItemList promotions = new SurveyItemList();
		c = query("SELECT * FROM promotion");
		promotions.initWithCursor(c);
		c.close();

		NewsItemList news = new NewsItemList();
		c = query("SELECT * FROM news ORDER BY CAST(displayDate AS INTEGER) DESC");
		news.initWithCursor(c);
		c.close();

		EventItemList events = new EventItemList();
		c = query("SELECT * FROM events ORDER BY CAST(eventDate AS INTEGER) DESC");
		events.initWithCursor(c);
		c.close();

		NewsletterItemList newsletter = new NewsletterItemList();
		c = query("SELECT * FROM newsletter ORDER BY ranking");
		newsletter.initWithCursor(c);
		c.close();

		NewsletterRSSItemList hotNews = new NewsletterRSSItemList();
		c = query("SELECT * FROM newsletter_rss ORDER BY CAST(pubDate AS INTEGER) DESC");
		hotNews.initWithCursor(c);
		c.close();

		NewsletterHead head = new NewsletterHead();
		c = query("SELECT * FROM newsletter_head");
		head.initWithCursor(c);
		c.close();

		mSBItemList = sb;
		mLatest5SecurityBulletinList = bulletins;
		mLatest5SecurityBLOGList = blogs;
		mLatest5HighlightItemList = highlights;
		mPromotionList = promotions;
		mNewsItemList = news;
		mEventItemList = events;
		mNewsletterItemList = newsletter;
		mNewsletterRSSItemList = hotNews;
		mNewsletterHead = head;
	}

	public SBItemList getSBItemList() {
		return mSBItemList;
	}

	public SBItemList getLatest5SecurityBulletinList() {
		return mLatest5SecurityBulletinList;
	}

	public SBItemList getLatest5SecurityBLOGList() {
		return mLatest5SecurityBLOGList;
	}

	public HighlightItemList getLatest5HighlightItemList() {
		return mLatest5HighlightItemList;
	}

	public SurveyItemList getPromotionList() {
		return mPromotionList;
	}

	public NewsItemList getNewsItemList() {
		return mNewsItemList;
	}

	public EventItemList getEventItemList() {
		return mEventItemList;
	}

	public NewsletterItemList getNewsletterItemList() {
		return mNewsletterItemList;
	}

	public NewsletterRSSItemList getNewsletterRSSItemList() {
		return mNewsletterRSSItemList;
	}

	public NewsletterHead getNewsletterHead() {
		return mNewsletterHead;
	}

	public Locale getCurrentLocale() {
		return mCurrentLocale;
	}

	/**
	 * Switches the locale the lists follow and the application's resource configuration, so that
	 * screens created from now on read their strings in it.
	 */
	public void setCurrentLocale(Locale l) {
		mCurrentLocale = l;
		Resources res = mApp.getResources();
		Configuration conf = new Configuration(res.getConfiguration());
		conf.setLocale(l);
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	public void setPreferredLanguage(Locale l) {
		mPreferences.edit().putString("language", l.toLanguageTag()).commit();
	}

	public boolean isPreloadEnable() {
		return mPreferences.getBoolean("preload", false);
	}

	public void setPreloadEnable(boolean enable) {
		mPreferences.edit().putBoolean("preload", enable).commit();
	}

	public DisplayMetrics getCurrentDisplayMetrics() {
		return mApp.getResources().getDisplayMetrics();
	}

	/**
	 * Returns null when the asset is missing or is no image.
	 */
	public Bitmap getBitmapFromAsset(String path) {
		try {
			InputStream in = mApp.getAssets().open(path);
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}

	public boolean getNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getOldTimeStampFromPreferences() {
		return mPreferences.getString("dbTimeStamp", "");
	}

	public void updateDBTimeStampInPreference(String timestamp) {
		mPreferences.edit().putString("dbTimeStamp", timestamp).commit();
	}

	/**
	 * Reads the text of the document's timestamp element (yyyyMMddHHmm); "" when it can't be had.
	 */
	public String getTimeStampFromXMLUrl(URL url) {
		try {
			InputStream in = url.openStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("timestamp").item(0).getTextContent().trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Downloads to the app's files folder under the given name; false when the download fails.
	 */
	public boolean downloadFileFromURL(URL url, String name) {
		try {
			InputStream in = url.openStream();
			OutputStream out = mApp.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Closes the open database and moves the downloaded file in its place; initDataModel opens it.
	 */
	public synchronized void moveNewDBFileToDB(String name) {
		if (mDB != null) {
			mDB.close();
			mDB = null;
		}
		mApp.getFileStreamPath(name).renameTo(mApp.getDatabasePath(mApp.getString(R.string.sqldb_filename)));
	}
}
