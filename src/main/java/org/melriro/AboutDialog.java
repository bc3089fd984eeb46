/*
 * Shows a dialog with no title bar whose WebView loads a bundled HTML page. It picks the Chinese
 * asset when WorkerUtility's current locale equals Locale.TRADITIONAL_CHINESE, and the default
 * asset for any other locale.
 */
package org.melriro;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class AboutDialog extends Dialog {

	public AboutDialog(Context context) {
		super(context);
		WorkerUtility mWork = WorkerUtility.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
          		setContentView(R.layout.about_dialog);
		WebView wv = (WebView)findViewById(R.id.abountcontent);
		// equals matches zh_TW exactly, so zh_HK or plain Locale.CHINESE falls through to the
		// default page.
		if (mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE))
		{			
			wv.loadUrl("file:///android_asset/own/about_zh.html");
		}else
		{
			wv.loadUrl("file:///android_asset/own/about.html");
		}
	}
	

}
