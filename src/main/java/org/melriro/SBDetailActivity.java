/*
 * Shows one article's HTML in a WebView, taken from one of four WorkerUtility lists chosen by the
 * "hometype" intent extra and starting at the "position" extra. The prev and next buttons step
 * position by one and call showDetail again, which reloads the page, updates the "n / total"
 * counter and enables or disables the buttons at either end. MyWebViewClient sets the shared
 * loading flag while a page loads, and navigation is ignored until the load finishes. The share
 * button sends the current item's title and URL through a chooser.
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

public class SBDetailActivity extends Activity{
	/**
	 * Values of the "hometype" extra; each picks which WorkerUtility list supplies the items, and
	 * any other value falls back to the SBItem list.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_HIGHLIGHT5 = 1;
	public static final int TYPE_SB5 = 2;
	public static final int TYPE_BLOG5 = 3;
	
	WorkerUtility mWork = null;
	/**
	 * Zero-based index into the chosen list; prev and next change it and showDetail reads it.
	 */
	int position = 0;
	String mUrl = null;
	/**
	 * Size of the chosen list, read once in onCreate; it bounds the next button and is the total
	 * shown in the counter.
	 */
	int mTotal = 0;
	Button next , prev;
	TextView currentViewing = null;
	int hometype = TYPE_DEFAULT;
	/**
	 * True between onPageStarted and onPageFinished; prev and next ignore clicks while it is set,
	 * so position cannot move during a load.
	 */
	boolean loading = false;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and setFeatureInt
        // below then fills it with the title layout; Android rejects a feature request made after
        // content is set.
        getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        
        setContentView(R.layout.common_web_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
  
        mWork = WorkerUtility.getInstance( getApplication() );
        
        position = getIntent().getIntExtra("position", 0);
        hometype = getIntent().getIntExtra("hometype", TYPE_DEFAULT);
        
        // A missing hometype extra reads as TYPE_DEFAULT, so the full SBItem list is used.
        switch( hometype ){
        	case TYPE_HIGHLIGHT5: 
        		mTotal = mWork.getLatest5HighlightItemList().size();
        		break;
        	case TYPE_SB5:
        		mTotal = mWork.getLatest5SecurityBulletinList().size();
        		break;
        	case TYPE_BLOG5:
        		mTotal = mWork.getLatest5SecurityBLOGList().size();
        		break;
        	default:
        		mTotal = mWork.getSBItemList().size();
        }
        
        currentViewing = (TextView)findViewById(R.id.currentViewingNumber);
        
        Button back = (Button)findViewById(R.id.backButton);
        back.setOnClickListener( new View.OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
		});
        
        ImageButton share = (ImageButton) findViewById(R.id.shareButton);        
        share.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				String shareMsg = "";
				// The subject gets a "[MELRIRO]" prefix; the body is the title, a newline, then the
				// URL, both in the current locale.
				switch( hometype ){
					case TYPE_HIGHLIGHT5: 
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,"[MELRIRO]"+mWork.getLatest5HighlightItemList().get(position).getTitle(mWork.getCurrentLocale()));
						shareMsg = mWork.getLatest5HighlightItemList().get(position).getTitle(mWork.getCurrentLocale())+"\n"+mWork.getLatest5HighlightItemList().get(position).getUrl(mWork.getCurrentLocale());
						break;
					case TYPE_SB5:
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,"[MELRIRO]"+mWork.getLatest5SecurityBulletinList().get(position).getTitle(mWork.getCurrentLocale()));						
						shareMsg = mWork.getLatest5SecurityBulletinList().get(position).getTitle(mWork.getCurrentLocale())+"\n"+mWork.getLatest5SecurityBulletinList().get(position).getUrl(mWork.getCurrentLocale());
						break;
					case TYPE_BLOG5:
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,"[MELRIRO]"+mWork.getLatest5SecurityBLOGList().get(position).getTitle(mWork.getCurrentLocale()));
						shareMsg = mWork.getLatest5SecurityBLOGList().get(position).getTitle(mWork.getCurrentLocale())+"\n"+mWork.getLatest5SecurityBLOGList().get(position).getUrl(mWork.getCurrentLocale());
						break;
					default:
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,"[MELRIRO]"+mWork.getSBItemList().get(position).getTitle(mWork.getCurrentLocale()));
						shareMsg = mWork.getSBItemList().get(position).getTitle(mWork.getCurrentLocale())+"\n"+mWork.getSBItemList().get(position).getUrl(mWork.getCurrentLocale());						
				}
				i.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg );				        			
				startActivity(Intent.createChooser(i, getResources().getString(R.string.optmenu_share)));
				
			}
		});
        
        prev = (Button)findViewById(R.id.prevButton);
        prev.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skipped while a page is loading; showDetail disables this button at the first
				// item.
				if( !loading ){
					position--;
					showDetail();
				}
			}
		});
        
        next = (Button)findViewById(R.id.nextButton);
        next.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same guard as prev; showDetail disables this button at the last item.
				if( !loading ){				
					position++;
					showDetail();
				}
			}
		});
        
        showDetail();
    }
    
    /**
     * Loads the item at position into the WebView and refreshes the counter and button states; it
     * runs at creation and after each prev or next step.
     */
    public void showDetail(){
        WebView w = (WebView) this.findViewById(R.id.webView);
        w.getSettings().setBuiltInZoomControls(true);
        w.getSettings().setUseWideViewPort(true);        
        w.getSettings().setJavaScriptEnabled(true);
        // A new client, and with it a new progress dialog holder, is attached on every call.
        w.setWebViewClient(new MyWebViewClient() );
        
        // The asset base URL lets the item HTML reach files bundled in the app's assets through
        // relative paths.
        switch( hometype ){
        	case TYPE_HIGHLIGHT5: 
        		w.loadDataWithBaseURL("file:///android_asset/", mWork.getLatest5HighlightItemList().get(position).getHtml(mWork.getCurrentLocale()), "text/html", "utf-8", null);
        		break;
        	case TYPE_SB5:
        		w.loadDataWithBaseURL("file:///android_asset/", mWork.getLatest5SecurityBulletinList().get(position).getHtml(mWork.getCurrentLocale()), "text/html", "utf-8", null);
        		break;
        	case TYPE_BLOG5:
        		w.loadDataWithBaseURL("file:///android_asset/", mWork.getLatest5SecurityBLOGList().get(position).getHtml(mWork.getCurrentLocale()), "text/html", "utf-8", null);
        		break;
        	default:
        		w.loadDataWithBaseURL("file:///android_asset/", mWork.getSBItemList().get(position).getHtml(mWork.getCurrentLocale()), "text/html", "utf-8", null);
        }
        // Shown one-based, so position 0 in a list of 5 reads "1 / 5".
        currentViewing.setText((position+1) +" / "+mTotal );
        
        // At position 0 of 5 only next is enabled, at position 4 only prev is, and with a single
        // item both are disabled.
        if( position <= 0 ){
        	prev.setEnabled(false);
        }else{
        	prev.setEnabled(true);
        }
        
        if( position >= mTotal-1 ){
        	next.setEnabled(false);
        }else{
        	next.setEnabled(true);
        }        
    }
    
    /**
     * Keeps the loading flag that guards navigation, shows a wait dialog during loads and routes
     * links clicked inside the page.
     */
    final class MyWebViewClient extends WebViewClient{
    	ProgressDialog mProgress = null;
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // mailto links go to whatever app handles ACTION_VIEW, and every other link loads in
             // this same WebView; returning true tells WebView the app has handled the URL itself.
             if (url.startsWith("mailto:")) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);             
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            } else {
                 view.loadUrl(url);
            }
            return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	loading = false;
        	super.onPageFinished(view, url);
        	mProgress.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {  
			loading = true;
			super.onPageStarted(view, url, favicon);
			// Shows an indeterminate, cancelable dialog. A new one is created on each page start,
			// in place of one a redirect left open, and is dismissed in onPageFinished.
			if (mProgress != null) {
				mProgress.dismiss();
			}
			mProgress = ProgressDialog.show(SBDetailActivity.this, "", getResources().getString(R.string.splash_pls_wait), false, true);			
		}
    }   
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity and consumes the event; any other key gets the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {   
            finish();   
            return true;   
        }   
        return super.onKeyDown(keyCode, event);   
    }   	    
}
