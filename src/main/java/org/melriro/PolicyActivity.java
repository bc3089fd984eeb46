package org.melriro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class PolicyActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature must come before setContentView, and it throws AndroidRuntimeException if
		// called after it. setFeatureInt comes after, once the window has content.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);		
		setContentView(R.layout.policy);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
		
		Button back = (Button) findViewById(R.id.backButton);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
			
		});
		
		MyButtonClickListener l = new MyButtonClickListener(); 		
		
		Button privacyButton = (Button) findViewById(R.id.privacyButton);
		privacyButton.setOnClickListener(l);
		
		Button copyrightButton = (Button) findViewById(R.id.copyrightButton);
		copyrightButton.setOnClickListener(l);
		
		Button disclaimerButton = (Button) findViewById(R.id.disclaimerButton);
		disclaimerButton.setOnClickListener(l);
		
	}
	
	class MyButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			Intent i = (new Intent())
					.setClass(getBaseContext(), LocalInfoWebActivity.class);
			
			if (v.getId()==R.id.privacyButton) {
				i.putExtra("page", "privacy");
			} else if (v.getId()==R.id.copyrightButton) {
				i.putExtra("page", "copyright");
			} else {
				i.putExtra("page", "disclaimer");				
			}
			
			startActivity(i);
			
			
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back closes the screen directly and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);			
		}
		
		return r;
	}	
	
	
	

}
