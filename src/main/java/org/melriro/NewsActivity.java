/*
 * Lists news items for the current locale and opens the tapped item in CommonWebDetailActivity.
 * The adapter is built only in setListFontSize, which onDataChange also reaches, so the list stays
 * empty until one of these is called.
 */
package org.melriro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.Locale;

public class NewsActivity extends ListActivity implements FontSizeChangeableList, DataChangeListener {
	WorkerUtility mWork=null;
	ListView mList=null;
	private NewsItemList mNewsList=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWork= WorkerUtility.getInstance(getApplication());
		mList=this.getListView();
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(NewsActivity.this.getBaseContext(),CommonWebDetailActivity.class);
				// The position is the row's index in the locale-filtered list, sent along with the
				// type "News".
				i.putExtra("position", position);
				i.putExtra("type", "News");
				NewsActivity.this.startActivity(i);
			}
		});
	}
	
	
	@Override
	public void onDataChange() {
		// The size argument is ignored; this call only rebuilds the adapter.
		setListFontSize(0);
	}

	@Override
	public void setListFontSize(int size) {
		//News list and title key follow the current locale
		mNewsList=mWork.getNewsItemList().getSubListByLocale(mWork.getCurrentLocale());
		SimpleAdapter a;
		// The title column uses the map key "zhTitle" for traditional Chinese and "enTitle" for
		// every other locale.
		if(mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE)){
			a = new SimpleAdapter(this,mNewsList,
		    	 R.layout.list_item,
		    	 new String[] {"zhTitle","displayDate"},
		    	 new int[] {R.id.list_item_title,R.id.list_item_date});
		}else{
			a = new SimpleAdapter(this,mNewsList,
		    	 R.layout.list_item,
		    	 new String[] {"enTitle","displayDate"},
		    	 new int[] {R.id.list_item_title,R.id.list_item_date});
		}
		mList.setAdapter(a);
	}

}
