/*
 * Displays one item of a locale-filtered News, Event or Hotnews list in a WebView, chosen by the
 * "type" and "position" intent extras. Each lookup rebuilds the sub-list from WorkerUtility and
 * refreshes the shared fields mUrl, mTotal and shareTitle. showDetail then reads these to load the
 * page, set the "n / total" counter and enable the prev and next buttons. The prev and next
 * handlers move the position before calling showDetail, and the share button sends the title and
 * URL of the last lookup.
 */
package org.melriro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class CommonWebDetailActivity extends Activity {
	WorkerUtility mWork = null;
	int position = 0;
	String type = null;
	String mUrl = null;
	int mTotal = 0;
	
	TextView currentViewing = null;
	Button prev, next;
	String shareTitle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set afterwards.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.common_web_detail);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
		
		mWork = WorkerUtility.getInstance(getApplication());
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getStringExtra("type");
		
		
			
		 // Only these three type strings are matched; any other value leaves mUrl null and mTotal
		 // 0, so showDetail shows "1 / 0" and disables both buttons.
		 if(type.compareTo("News")==0)
		 {	  
			 NewsItemList l = mWork.getNewsItemList().getSubListByLocale(mWork.getCurrentLocale());
			 mUrl = l.get(position).getUrl(mWork.getCurrentLocale());
			 mTotal = l.size();
			 shareTitle = l.get(position).getTitle(mWork.getCurrentLocale());
		}
		 else if(type.compareTo("Event")==0)
		 {	
			 EventItemList l = mWork.getEventItemList().getSubListByLocale(mWork.getCurrentLocale());
			 mUrl = l.get(position).getUrl(mWork.getCurrentLocale());
			 mTotal = l.size();
			 shareTitle = l.get(position).getTitle(mWork.getCurrentLocale());
		}
		 else if(type.compareTo("Hotnews")==0)
		 {
			 NewsletterRSSItemList l = mWork.getNewsletterRSSItemList().getSubListByLocale(mWork.getCurrentLocale());
			 // Hotnews entries are read by their "link" and "title" keys instead of through a
			 // locale-aware getter.
			 mUrl = (String)l.get(position).get("link");
			 mTotal = l.size();
			 shareTitle = (String)l.get(position).get("title");
		}
		 currentViewing = (TextView)findViewById(R.id.currentViewingNumber);
		 
		 Button back = (Button)findViewById(R.id.backButton);
		 back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
		 	});
		 ImageButton share = (ImageButton)findViewById(R.id.shareButton);
		 share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					 // The share sheet gets a tagged subject and a body made of the title, a
					 // newline, then the URL of the current item.
					 i.putExtra(Intent.EXTRA_SUBJECT, "[MELRIRO]" + shareTitle);
					 String shareMsg = shareTitle + "\n" + mUrl;
					 
					 i.putExtra(Intent.EXTRA_TEXT, shareMsg );
					 startActivity(Intent.createChooser(i, getResources().getString(R.string.optmenu_share)));
				}
		 	});
		 
		prev = (Button)findViewById(R.id.prevButton);
		 prev.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showPrevArticle();
					showDetail();
				}
			});
		
		
		next = (Button)findViewById(R.id.nextButton);
		 next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showNextArticle();
					showDetail();
				}
			});

		 showDetail();
		 
	}
	/**
	 * Only moves position and refreshes mUrl, mTotal and shareTitle. The caller must call showDetail
	 * afterwards to load the page and update the buttons.
	 */
	public void showPrevArticle()
	{
		// There is no lower bound check here; this relies on showDetail disabling prev whenever
		// position is 0.
		position--;
		if(type.compareTo("News")==0)
		{		 
			NewsItemList l = mWork.getNewsItemList().getSubListByLocale(mWork.getCurrentLocale());
			mUrl = l.get(position).getUrl(mWork.getCurrentLocale());
			mTotal = l.size();
			shareTitle = l.get(position).getTitle(mWork.getCurrentLocale());
		}
		else if(type.compareTo("Event")==0)
		{		 
			EventItemList l = mWork.getEventItemList().getSubListByLocale(mWork.getCurrentLocale());
			mUrl = l.get(position).getUrl(mWork.getCurrentLocale());
			mTotal = l.size();
			shareTitle = l.get(position).getTitle(mWork.getCurrentLocale());
		}
		else if(type.compareTo("Hotnews")==0)
		{				
			NewsletterRSSItemList l = mWork.getNewsletterRSSItemList().getSubListByLocale(mWork.getCurrentLocale());
			 mUrl = (String)l.get(position).get("link");				
			 mTotal = l.size();				
			 shareTitle = (String)l.get(position).get("title");
		}
	}
	/**
	 * Advances to the following item and refreshes the same fields; it relies on showDetail
	 * disabling next at the last index, so position stays below mTotal.
	 */
	public void showNextArticle()
	{
		position++;
		if(type.compareTo("News")==0)
		{		 
			NewsItemList l = mWork.getNewsItemList().getSubListByLocale(mWork.getCurrentLocale());
			mUrl = l.get(position).getUrl(mWork.getCurrentLocale());
			mTotal = l.size();
			shareTitle = l.get(position).getTitle(mWork.getCurrentLocale());
		}
		else if(type.compareTo("Event")==0)
		{		 
			 EventItemList l = mWork.getEventItemList().getSubListByLocale(mWork.getCurrentLocale());
			 mUrl = l.get(position).getUrl(mWork.getCurrentLocale());
			 mTotal = l.size();
			 shareTitle = l.get(position).getTitle(mWork.getCurrentLocale());
		}
		else if(type.compareTo("Hotnews")==0)
		{
				
			 NewsletterRSSItemList l = mWork.getNewsletterRSSItemList().getSubListByLocale(mWork.getCurrentLocale());
			 mUrl = (String)l.get(position).get("link");				
			 mTotal = l.size();
			 shareTitle = (String)l.get(position).get("title");
				
		}
	}
	/**
	 * Reapplies the zoom, wide-viewport and JavaScript settings, installs a fresh client, loads
	 * mUrl and syncs the counter and buttons from position. For example, with mTotal 5 and
	 * position 4 the counter reads "5 / 5", prev is enabled and next is disabled because 4 >= 5 -
	 * 1.
	 */
	public void showDetail()
	{
		WebView w = (WebView)findViewById(R.id.webView);
		w.getSettings().setBuiltInZoomControls(true);
        w.getSettings().setUseWideViewPort(true);
		w.getSettings().setJavaScriptEnabled(true);
        
	// Local client that keeps at most one progress dialog open per client instance and hides it
	// when a page finishes.
	final class MyWebViewClient extends WebViewClient {
		ProgressDialog mProgress = null;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// mailto: links go to whatever app handles ACTION_VIEW, and every other URL loads
        		// in this WebView; returning true in both cases stops the WebView's own handling.
        		if(url.startsWith("mailto:"))
        		{
        			Intent intent =new Intent(Intent.ACTION_VIEW);
        			Uri uri = Uri.parse(url);
        			intent.setData(uri);
        			startActivity(intent);
        		}else
        			view.loadUrl(url);
            return true;
         }
        @Override
        public void onPageFinished(WebView view, String url)
        {
        		super.onPageFinished(view, url);
        		// mProgress stays null until the first onPageStarted, so a finish without a start
        		// has nothing to dismiss.
        		if (mProgress!=null)
        		{
        			mProgress.dismiss();
        		}
        }
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start opens a cancelable dialog in place of the one a redirect left open.
			if (mProgress!=null)
			{
				mProgress.dismiss();
			}
			// Empty title, indeterminate false and cancelable true, so the user can close the wait
			// dialog with back.
			mProgress = ProgressDialog.show(CommonWebDetailActivity.this, "",
					CommonWebDetailActivity.this.getResources()
							.getString(R.string.splash_pls_wait), false,
					true);
		}
 
	}
		w.setWebViewClient(new MyWebViewClient());
		w.loadUrl(mUrl);
		currentViewing.setText((position+1) + " / " +  mTotal);
	
		if(position<=0)
		{
			prev.setEnabled(false);
		}else
		{
			prev.setEnabled(true);
		}
		if(position>=mTotal-1)
		{
			next.setEnabled(false);
		}else
		{
			next.setEnabled(true);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly and reports the key as handled; other keys get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}else
		return super.onKeyDown(keyCode, event);
	}
}
