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

import java.util.Locale;

public class LocalInfoWebActivity extends Activity {
	WorkerUtility mWork=null;
	String page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.local_info_web);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
        mWork= WorkerUtility.getInstance(getApplication());

        // The intent must carry this extra, since the checks below call compareTo on it.
        page=this.getIntent().getStringExtra("page");
        
        Button back = (Button) this.findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalInfoWebActivity.this.finish();
			}
		});
        
        

        WebView w = (WebView) findViewById(R.id.webView);
        w.getSettings().setBuiltInZoomControls(true);
        w.getSettings().setUseWideViewPort(false);
        w.getSettings().setJavaScriptEnabled(true);
        
        
		// Web Event Listener
        final class MyWebViewClient extends WebViewClient{
        	ProgressDialog mProgress;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Because every URL returns true, any scheme other than tel, mailto, http and
				// https is dropped without loading.
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					LocalInfoWebActivity.this.startActivity(intent);
				}else{
					if(url.startsWith("mailto:")){
						Intent intent= new Intent(Intent.ACTION_VIEW);
						Uri uri=Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
					}else{
						if(url.startsWith("http:") || url.startsWith("https:")){
							view.loadUrl(url);
						}
					}
				}
				return true;
			}
			
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				// Relies on onPageStarted having created the dialog for this load.
				mProgress.dismiss();
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
				if(mProgress!=null){
					mProgress.dismiss();
				}
				// Closing the previous dialog first keeps only one open when loads overlap.
				mProgress = ProgressDialog.show(LocalInfoWebActivity.this, "", LocalInfoWebActivity.this.getResources().getString(R.string.splash_pls_wait), false, true);
			}
        	
        }
        w.setWebViewClient(new MyWebViewClient());
        
        // compareTo returning 0 means an exact match. Each page has a _zh variant that is used
        // when the locale equals Locale.TRADITIONAL_CHINESE, and a name outside these five loads
        // nothing.
        if(page.compareTo("about")==0){
        	if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)){
        		w.loadUrl("file:///android_asset/own/about_zh.html");
        	}else{
        		w.loadUrl("file:///android_asset/own/about.html");
        	}
        }else if(page.compareTo("appsinfo")==0){
        	if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)){
        		w.loadUrl("file:///android_asset/own/appinfo_zh.html");
        	}else{
        		w.loadUrl("file:///android_asset/own/appinfo.html");
        	}
        }else if(page.compareTo("privacy")==0){
        	if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)){
        		w.loadUrl("file:///android_asset/own/privacy_zh.html");
        	}else{
        		w.loadUrl("file:///android_asset/own/privacy.html");
        	}
        }else if(page.compareTo("copyright")==0){
        	if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)){
        		w.loadUrl("file:///android_asset/own/copyright_zh.html");
        	}else{
        		w.loadUrl("file:///android_asset/own/copyright.html");
        	}
        }else if(page.compareTo("disclaimer")==0){
        	if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)){
        		w.loadUrl("file:///android_asset/own/disclaimers_zh.html");
        	}else{
        		w.loadUrl("file:///android_asset/own/disclaimers.html");
        	}
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the activity instead of stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LocalInfoWebActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
