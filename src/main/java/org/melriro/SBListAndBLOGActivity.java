/*
 * Lists the SBItem list with a title, date and optional icon per row, rebuilding the adapter
 * whenever it is told the data changed. Tapping a row opens SBDetailActivity at that row.
 */
package org.melriro;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.Locale;

public class SBListAndBLOGActivity extends ListActivity 
	implements FontSizeChangeableList, changeToWebViewListener,DataChangeListener {
	
	WorkerUtility mWork = null;
	ListView mList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWork = WorkerUtility.getInstance( getApplication() );
		mList = getListView();
		mList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No hometype extra is sent, so the detail screen uses the full SBItem list, and
				// the row position indexes that same list.
				Intent intent = new Intent(getBaseContext(), SBDetailActivity.class);
				intent.putExtra("position",position);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onDataChange() {
		// A data change rebuilds the adapter so the list shows the new items.
		setListFontSize( 0 );
	}

	@Override
	public void changeToWebView() {
		
	}

	@Override
	public void setListFontSize(int size) {
		SimpleAdapter a;
		// The title key follows the same locale test as SBItem, so Chinese titles appear only for
		// TRADITIONAL_CHINESE.
		if( mWork.getCurrentLocale().equals( Locale.TRADITIONAL_CHINESE ) ){
			a = new SimpleAdapter( this, 
	    		mWork.getSBItemList(), 
	    		R.layout.sb_list_item, 
	    		new String[]{"zhTitle", "displayDate", "highlightIcon"}, 
	    		new int[]{R.id.sb_list_item_title, R.id.sb_list_item_date, R.id.sb_list_item_alerticon});
		}else{
			a = new SimpleAdapter( this, 
		    		mWork.getSBItemList(), 
		    		R.layout.sb_list_item, 
		    		new String[]{"enTitle", "displayDate", "highlightIcon"}, 
		    		new int[]{R.id.sb_list_item_title, R.id.sb_list_item_date, R.id.sb_list_item_alerticon});
		}
		a.setViewBinder( new SimpleAdapter.ViewBinder(){

			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// The icon slot is hidden for a null bitmap, as blog entries have, and shown
				// otherwise; returning false lets SimpleAdapter bind the title and date text
				// itself.
				if (view.getId() == R.id.sb_list_item_alerticon) {
					if( data == null ){
						view.setVisibility(View.GONE);
					}else{
						ImageView v = (ImageView) view;
						v.setImageBitmap((Bitmap) data);
						v.setVisibility(View.VISIBLE);
					}
					return true;
				} else
					return false;
			}
			
		    		  
		});		
    	mList.setAdapter( a );		
	}	
}
