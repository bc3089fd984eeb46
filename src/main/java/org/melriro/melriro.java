/*
 * Hosts the main screen as a five-tab container, with each tab backed by its own activity and a
 * custom title bar holding settings and reload buttons. onCreate builds the tabs and reopens the
 * tab saved in the static currentTabTag. It then pushes the static list font size into whichever
 * tab activity becomes current. The reload button runs a background task that compares a remote
 * timestamp with the stored one, installs a new database file when the remote one is newer, and
 * tells each started tab to refresh. onNewIntent handles a language-change action by restarting
 * the activity on the same tab.
 */
package org.melriro;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class melriro extends TabActivity {

    /**
     * Static so the tab-change listener and the reload task can reach it; reassigned on every
     * onCreate.
     */
    static TabHost tabHost;
	
    static boolean chinese = false;
    static Locale userLocale = Locale.getDefault();
    /**
     * Tag of the tab that was open when onNewIntent restarted the activity. It is static so it
     * outlives finish() and the new instance can reopen that tab; it is null on first launch,
     * which selects tab 0.
     */
    static String currentTabTag=null;
    
	/**
	 * List font size pushed into tab activities through FontSizeChangeableList; onNewIntent also
	 * passes it as a float extra on restart.
	 */
	static int fontListSize=2;

	WorkerUtility mWork;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWork=WorkerUtility.getInstance(this.getApplication());
        
        // Set up TitleBAR
        getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom title feature is requested before this call because Android needs window
        // features set before content; the title layout is installed right after it.
        setContentView(R.layout.main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_window_title);
        getTabHost().setBackgroundColor(Color.BLACK);

        Resources res = getResources(); // Resource object to get Drawables
        tabHost       = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        //HOME
        intent = new Intent().setClass(this, Home.class);
        // The filter multiplies by white, which leaves the drawable's channels unchanged, and adds
        // the fixed second colour, so all five icons get the same tint.
        Drawable d = res.getDrawable(R.drawable.home);
        d.setColorFilter(new LightingColorFilter(Color.WHITE,0xFF336699));		
        // The tab tags home, sb, news, events and newsletter are the keys used later to look up
        // each tab's activity, so renaming one must also be done in the reload refresh code.
        spec  = tabHost.newTabSpec("home").setIndicator(res.getString(R.string.tabwidget_home),
                          d)
                      .setContent(intent);
        tabHost.addTab(spec);
        
        
        //SB
        intent = new Intent().setClass(this, SBListAndBLOGActivity.class);
        d = res.getDrawable(R.drawable.sb);
        d.setColorFilter(new LightingColorFilter(Color.WHITE,0xFF336699));		
        spec  = tabHost.newTabSpec("sb").setIndicator(res.getString(R.string.tabwidget_sb),
        				d)
                      .setContent(intent);		
        tabHost.addTab(spec);
        
        //NEWS
        intent = new Intent().setClass(this, NewsActivity.class);
        d = res.getDrawable(R.drawable.news);
        d.setColorFilter(new LightingColorFilter(Color.WHITE,0xFF336699));		
        spec  = tabHost.newTabSpec("news").setIndicator(res.getString(R.string.tabwidget_news),
                          d)
                      .setContent(intent);
        tabHost.addTab(spec);
        //EVENT
        intent = new Intent().setClass(this, EventActivity.class);
        d = res.getDrawable(R.drawable.event);
        d.setColorFilter(new LightingColorFilter(Color.WHITE,0xFF336699));		
        spec  = tabHost.newTabSpec("events").setIndicator(res.getString(R.string.tabwidget_events),
                          d)
                      .setContent(intent);
        tabHost.addTab(spec);
        //NEWSLETTER
        intent = new Intent().setClass(this, NewsletterActivity.class);
        d = res.getDrawable(R.drawable.newsletter);
        d.setColorFilter(new LightingColorFilter(Color.WHITE,0xFF336699));		
        spec  = tabHost.newTabSpec("newsletter").setIndicator(res.getString(R.string.tabwidget_newsletter),
                          d)
                      .setContent(intent);
        tabHost.addTab(spec);
        
        // Default tab
        if(currentTabTag != null){
        	tabHost.setCurrentTabByTag(currentTabTag);	
        }else{
        	tabHost.setCurrentTab(0);	
        }

        /*
         * Apply the list font size to the current tab and to every tab switched to
         */
    	String tabTag = getTabHost().getCurrentTabTag();
		// Each tab activity must implement FontSizeChangeableList or this cast throws. The
		// selection above has just started the current tab's activity.
		FontSizeChangeableList f = (FontSizeChangeableList) getLocalActivityManager().getActivity(tabTag);	
		f.setListFontSize(fontListSize);	
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				Log.d("melriro","tabChanged " + tabId+","+fontListSize);
				// Runs on every switch, so a tab opened later, or revisited, picks up the current
				// fontListSize.
				FontSizeChangeableList f = (FontSizeChangeableList) getLocalActivityManager().getActivity(tabId);	
				f.setListFontSize(fontListSize);	
					
			}});
		

        

		ImageButton settingButton = (ImageButton)findViewById(R.id.settingButton);
		settingButton.setOnClickListener(new android.view.View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getBaseContext(),SettingActivity.class);
				startActivity(intent);			
			}});
        
		ImageButton reload = (ImageButton)findViewById(R.id.reloadButton);
		reload.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View arg0) {
				// The result codes 0 to 3 returned by doInBackground choose the toast message in
				// onPostExecute.
				class reLoadTask extends AsyncTask<Void,Void,Integer>{
					ProgressDialog pDialog;
					final int noUpdate=0;
					final int updateSuccess=1;
					final int networkError=2;
					final int updateError=3;
					
					/**
					 * These fields are set when the task is built on the UI thread, so the
					 * resource strings are read before the background work starts.
					 */
					WorkerUtility mWorker = WorkerUtility.getInstance(getApplication());
									
					Resources res = getResources();
					String xmlurl = res.getString(R.string.db_xml_url);
					String sqlurl = res.getString(R.string.db_sql_url);
					String sqlitefilename = res.getString(R.string.sqldb_filename);
					
					String mNewTimeStamp = null;
					
					@Override
					protected Integer doInBackground(Void... arg0) {						
						
						
						// check for network
						if(mWorker.getNetworkConnected() == false){
							// Stops without contacting the server; onPostExecute then shows the
							// network error message.
							return new Integer(networkError);
						}
						
						
						
						// if network then check against stored timestamp
						String newTimeStamp="";
						String oldTimeStamp = mWorker.getOldTimeStampFromPreferences();
						try{
							URL l = new URL(xmlurl);
							newTimeStamp = mWorker.getTimeStampFromXMLUrl(l);										
						}catch(MalformedURLException e){
							return new Integer(updateError);
						}finally{
							// Runs even when the URL is malformed, so mNewTimeStamp is always set,
							// to the empty string if no timestamp was fetched.
							mNewTimeStamp = newTimeStamp;	
						}
						Log.d("MelriRo", "reload oldtimestamp:"+oldTimeStamp);
						Log.d("MelriRo", "reload newtimestamp:"+mNewTimeStamp);
						// if there is new timestamp
						if( (newTimeStamp.length() > 0) && (newTimeStamp.compareToIgnoreCase(oldTimeStamp) > 0)){							
							try{
								Log.d("melriro","sqlurl:"+sqlurl);
								URL l = new URL(sqlurl);
								// The file is moved into place, then the stored timestamp is
								// updated, then the data model is rebuilt. A failed download
								// leaves the old database and timestamp untouched and returns
								// updateError.
								if(mWorker.downloadFileFromURL(l,sqlitefilename)){
									mWorker.moveNewDBFileToDB(sqlitefilename);
									mWorker.updateDBTimeStampInPreference(newTimeStamp);
									mWorker.initDataModel();
									// Runs on the UI thread because the tabs refresh their views.
									// Each cast needs the tab activity to implement
									// DataChangeListener, and the null checks skip tabs whose
									// activity has not been started.
									runOnUiThread(new Runnable(){public void run() {
										DataChangeListener x;
										x=(DataChangeListener)getLocalActivityManager().getActivity("sb");
										if(x != null){x.onDataChange();}
										x=(DataChangeListener) getLocalActivityManager().getActivity("events");
										if(x != null){x.onDataChange();}
										x=(DataChangeListener)getLocalActivityManager().getActivity("news");
										if(x != null){x.onDataChange();}
										x=(DataChangeListener)getLocalActivityManager().getActivity("newsletter");
										if(x != null){x.onDataChange();}
										x=(DataChangeListener)getLocalActivityManager().getActivity("home");
										if(x != null){x.onDataChange();}
									}});
								}else{
									return new Integer(updateError);
								}
							}catch(MalformedURLException e){
								return new Integer(updateError);
							}
							return new Integer(updateSuccess);
						}else{
					
						// if no new timestamp mark no newer version
							return new Integer(noUpdate);
						}												
					}
					
			    	protected void onPostExecute(Integer result) {
			    		super.onPostExecute(result);
			    		// Closes the dialog opened in onPreExecute before the toast appears.
			    		pDialog.dismiss();		    		
			    		String message="";
			    		switch(result){
			    		case noUpdate:
			    			message = res.getString(R.string.reload_noupdate);
			    			break;
			    		case updateSuccess:			    											
			    			// Needs mNewTimeStamp to have at least 12 characters, laid out as year
			    			// (0–3), month (4–5), day (6–7), hour (8–9) and minute (10–11). These
			    			// pieces fill the success string's format arguments in that order.
			    			String year = mNewTimeStamp.substring(0,4);
			    			String month = mNewTimeStamp.substring(4,6);
			    			String day = mNewTimeStamp.substring(6,8);
			    			String hour = mNewTimeStamp.substring(8,10);
			    			String min = mNewTimeStamp.substring(10,12);		    			
			    			message = res.getString(R.string.reload_success,year,month,day,hour,min);
			    			break;
			    		case networkError:
			    			message = res.getString(R.string.reload_network_error);
			    			break;
			    		case updateError:
			    			message = res.getString(R.string.reload_update_error);
			    			break;
			    		}
			    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			    	}
			    	
			    	protected void onPreExecute(){
			    		super.onPreExecute();
			    		// An indeterminate dialog shown on the UI thread before doInBackground
			    		// starts; onPostExecute dismisses it.
			    		pDialog = ProgressDialog.show(melriro.this, "", getResources().getString(R.string.splash_pls_wait), true);
			    	}
				}
				
				// Each click builds a new task, since an AsyncTask instance can be executed only
				// once.
				reLoadTask r = new reLoadTask();
				r.execute(null,null,null);				
			}
		});
    }

    
    protected void onNewIntent(Intent i){
    	super.onNewIntent(i);
    	// Only the package-qualified ChangeLanguage action triggers a restart; other actions are
    	// ignored.
    	if(i.getAction().compareTo(getPackageName()+".ChangeLanguage") == 0){
    	      	
        	Intent intent = getIntent();
        	String packagename = getApplicationContext().getPackageName();
        	Bundle b = new Bundle();
        	// The int font size is stored as a float under the package-prefixed key for the
        	// restarted instance.
        	b.putFloat(packagename+".listFontSize",fontListSize);
        	intent.putExtras(b);
        	
    		// Saved before finish() so the new instance's onCreate reopens this tab through the
    		// static field.
    		currentTabTag = getTabHost().getCurrentTabTag();
    		finish();
    		startActivity(intent);          		
    	} 
    }

    
}
