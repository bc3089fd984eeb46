/*
 * Shows a dialog with no title bar that reuses the about_dialog layout and its WebView. It loads
 * the Chinese contact page when the current locale equals Locale.TRADITIONAL_CHINESE and the
 * default contact page otherwise.
 */
package org.melriro;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class ContactUsDialog extends Dialog {

	public ContactUsDialog(Context context) {
		super(context);
		WorkerUtility mWork = WorkerUtility.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
          		setContentView(R.layout.about_dialog);
		WebView wv = (WebView)findViewById(R.id.abountcontent);
		if (mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE))
		{			
			wv.loadUrl("file:///android_asset/own/contactus_zh.html");
		}else
		{
			wv.loadUrl("file:///android_asset/own/contactus.html");
		}
	}
	

}
