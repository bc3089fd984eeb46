/*
 * Shows one item of the locale-filtered newsletter RSS list in a WebView, with previous and next
 * buttons to page through the list and a share button. onCreate reads the starting position from
 * the intent, sets up the buttons and calls showDetail, which renders the item at the current
 * position and enables or disables the paging buttons. The position field is shared state: the
 * paging buttons change it and then redraw, and both the share button and showDetail read the item
 * at that position.
 */
package org.melriro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class HotNewsWebDetailActivity extends Activity {
	WorkerUtility mWork=null;
	int position=0;
	String type=null;
	String mUrl=null;
	int mTotal=0;
	Button prev,next;
	TextView currentViewing=null;
	
	NewsletterRSSItemList mList=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // As Android requires, the custom title feature must be requested before setContentView,
        // and its layout set after it.
        this.getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.common_web_detail);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
        mWork = WorkerUtility.getInstance(getApplication());
        
        position=getIntent().getIntExtra("position", 0);
        type=getIntent().getStringExtra("type");
        
        // Every position indexes this locale-filtered list, so the position from the intent must
        // refer to the same list.
        mList=this.mWork.getNewsletterRSSItemList().getSubListByLocale(this.mWork.getCurrentLocale());
        
        mUrl=(String)mList.get(position).get("link");
        
        mTotal=mList.size();
        
        currentViewing=(TextView)this.findViewById(R.id.currentViewingNumber);
        
        Button back = (Button) findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotNewsWebDetailActivity.this.finish();
			}
		});
        
        ImageButton share = (ImageButton) findViewById(R.id.shareButton);
        share.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent(android.content.Intent.ACTION_SEND);
            	i.setType("text/plain");
            	// The subject is the item title with a "[MELRIRO]" prefix; the body is the title
            	// and the link on separate lines.
            	i.putExtra(android.content.Intent.EXTRA_SUBJECT, "[MELRIRO]"+mList.get(position).get("title"));
            	String shareMsg=mList.get(position).get("title")+"\n";
            	shareMsg+=mUrl;
            	i.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
            	startActivity(Intent.createChooser(i, HotNewsWebDetailActivity.this.getResources().getString(R.string.optmenu_share)));
			}
        	
        });
        

        
        prev = (Button) findViewById(R.id.prevButton);
        prev.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Paging only changes position; showDetail then reloads the page and updates the
				// buttons, and disabling them at the ends keeps position within the list.
				showPrevArticle();
				showDetail();
			}
        	
        });
        
        next = (Button) findViewById(R.id.nextButton);
        next.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showNextArticle();
				showDetail();
			}
        	
        });
        


        showDetail();
        

    }
    
    
    public void showPrevArticle(){
    	position--;
    }
    
    public void showNextArticle(){
    	position++;
    }
    
    public void showDetail(){
    	// Share sends the link of the item shown, also after paging.
    	mUrl=(String)mList.get(position).get("link");
    	// A new WebViewClient is set on each call.
    	WebView w = (WebView) findViewById(R.id.webView);
        w.getSettings().setBuiltInZoomControls(true);
        w.getSettings().setUseWideViewPort(true);
        w.getSettings().setJavaScriptEnabled(true);
        
        final class MyWebViewClient extends WebViewClient{
        	ProgressDialog mProgress= null;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// mailto links go to an outside app, and every other link loads in this
					// WebView. Returning true stops the WebView from also loading the URL itself.
					if(url.startsWith("mailto:")){
						Intent intent= new Intent(Intent.ACTION_VIEW);
						Uri uri=Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
					}else{
						view.loadUrl(url);
					}
					return true;
			}
			
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				if(mProgress!=null){
					mProgress.dismiss();
				}
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
				// Any dialog left from an earlier load is closed before a new one is shown, so
				// only one is open at a time; the last argument makes the dialog cancelable.
				if(mProgress!=null){
					mProgress.dismiss();
				}
				mProgress = ProgressDialog.show(HotNewsWebDetailActivity.this, "", HotNewsWebDetailActivity.this.getResources().getString(R.string.splash_pls_wait), false, true);
			}
        	
        }
        w.setWebViewClient(new MyWebViewClient());
        
        
        // The description is HTML-escaped first, then each line break becomes <p>. "\r\n" comes
        // first in the pattern, so a CR LF ending yields one <p>, not two.
        String content=TextUtils.htmlEncode((String)this.mList.get(this.position).get("description"));
        Pattern p = Pattern.compile("\r\n|\n|\r");
        String c = p.matcher(content).replaceAll("<p>");
        // The page is the title as a link, the bracketed alias and the publish date, then the
        // body. pubDate must be a string of epoch milliseconds, and it is shown as day / month /
        // year.
        w.loadDataWithBaseURL("file:///android_asset/",
"<a href=\""+TextUtils.htmlEncode(String.valueOf(this.mList.get(this.position).get("link")))+"\">"+
TextUtils.htmlEncode(String.valueOf(this.mList.get(this.position).get("title")))+"</a>"+
"<br>"+
"[<b>"+TextUtils.htmlEncode(String.valueOf(this.mList.get(this.position).get("alias")))+"</b>]&nbsp;"+
(new SimpleDateFormat("d / M / y")).format(new Date(Long.valueOf( (String)this.mList.get(this.position).get("pubDate")).longValue()))+
"<br><br>"+
c
,"text/html","utf-8",null);

        // Shows a 1-based counter; for example, position 0 of 10 reads "1 / 10".
        currentViewing.setText(position+1+" / "+mTotal);

        if(position<=0){
        	prev.setEnabled(false);
        }else{
        	prev.setEnabled(true);
        }
        
        if(position >=mTotal-1){
        	next.setEnabled(false);
        }else{
        	next.setEnabled(true);
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly instead of stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HotNewsWebDetailActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
