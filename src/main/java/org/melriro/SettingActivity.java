/*
 * Builds a settings screen that reads the current preload flag and locale from the shared
 * WorkerUtility instance, shows them, and writes each change back to it as soon as the user taps.
 * Picking a language stores it and then hands control back to melriro with a ChangeLanguage
 * action. The about, apps-information and policy buttons share one listener that picks the screen
 * to open from the tapped view's id.
 */
package org.melriro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import java.util.Locale;

public class SettingActivity 
	extends Activity{
	
	WorkerUtility mWork 					= null;
	
	CheckedTextView preload					= null;
	RadioButton 	langEnglish				= null;
	RadioButton 	langChinese				= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The custom title must be requested before setContentView; Android throws if a window
		// feature is requested after content is set.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_detail_title);
		
		mWork = WorkerUtility.getInstance(getApplication());
		
		Button back = (Button) findViewById(R.id.backButton);
		
		back.setOnClickListener(new android.view.View.OnClickListener() {
	
			public void onClick(View v) {
				finish();
			}
		});
		
		preload = (CheckedTextView) findViewById(R.id.preLoad);
		// The checkbox starts from the stored preload flag, so reopening this screen shows the
		// last saved choice.
		preload.setChecked(mWork.isPreloadEnable());
		
		preload.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// CheckedTextView does not flip its own state on click, so it is toggled here
				// first and the new checked value is what gets saved.
				preload.toggle();
				mWork.setPreloadEnable(preload.isChecked());
			}
		});
		
        langEnglish = (RadioButton) findViewById(R.id.langEnglish);
        langChinese = (RadioButton) findViewById(R.id.langChinese);
        
        // Only an exact match with Locale.TRADITIONAL_CHINESE checks the Chinese button; any other
        // locale, for example Locale.SIMPLIFIED_CHINESE, falls through to English.
        if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)) {
        	langChinese.setChecked(true);
        }else{
        	langEnglish.setChecked(true);
        }
        
        langChinese.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				changePreferredLanguage(Locale.TRADITIONAL_CHINESE);
			}
		});
        
        langEnglish.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				changePreferredLanguage(Locale.US);
			}
		});
        
        
        MyButtonClickListener l = new MyButtonClickListener();
        
        Button about = (Button) findViewById(R.id.aboutMelriRo);
        about.setOnClickListener(l);
        
        Button info = (Button) findViewById(R.id.appsInformation);
        info.setOnClickListener(l);
        
        Button policy = (Button) findViewById(R.id.policy);
        policy.setOnClickListener(l);
        
	}
	
	/**
	 * Saves the language as both the preference and the current locale, then returns to melriro
	 * with the ChangeLanguage action and closes this screen.
	 */
	public void changePreferredLanguage(Locale l) {
		mWork.setPreferredLanguage(l);
		mWork.setCurrentLocale(l);
		
		Intent intent = new Intent()
		.setClass(getBaseContext(), melriro.class);
		// CLEAR_TOP with SINGLE_TOP removes screens above an existing melriro and hands it this
		// intent instead of starting a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The action is the app's package name followed by ".ChangeLanguage", which lets melriro
		// tell this intent apart from an ordinary launch.
		intent.setAction(getPackageName() + ".ChangeLanguage");
		
		startActivity (intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the back key is consumed, and it just closes this screen; every other key goes to
		// the default Activity handling.
		boolean isBackHandled = keyCode == KeyEvent.KEYCODE_BACK;
		
		if(isBackHandled) {
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * One listener for three buttons, choosing the target from the id of the view that was
	 * clicked.
	 */
	class MyButtonClickListener implements View.OnClickListener {

		public void onClick(View v) {

			Intent i = new Intent().setClass(
					SettingActivity.this.getBaseContext(),
					LocalInfoWebActivity.class);

			if (v.getId() == R.id.aboutMelriRo) {
				i.putExtra("page", "about");
			} else if (v.getId() == R.id.appsInformation) {
				i.putExtra("page", "appsinfo");
			} else {
				i = new Intent().setClass(
						SettingActivity.this.getBaseContext(),
						PolicyActivity.class);
			}

			SettingActivity.this.startActivity(i);
		}

	}
}
