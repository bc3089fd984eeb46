/*
 * Lists events from WorkerUtility filtered to the current locale, with the title column chosen per
 * locale next to the display date. onCreate only wires the click handler, and the adapter is built
 * when setListFontSize or onDataChange runs, so the list stays empty until one of them is called.
 * A click opens CommonWebDetailActivity with type "Event".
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

public class EventActivity extends ListActivity implements FontSizeChangeableList, DataChangeListener {
	WorkerUtility mWork = null;
	ListView mList = null;
	private EventItemList mEventList = null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWork = WorkerUtility.getInstance(getApplication());
		mList = getListView();
		// position is the row index into mEventList. It is passed on so the detail screen can
		// rebuild the identical sub-list.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getBaseContext(), CommonWebDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("type", "Event");
				startActivity(intent);
			}

		
		});

	}

	@Override
	public void onDataChange() {
		// Rebuilds the list through setListFontSize with a size of 0.
		setListFontSize(0);		
	}

	@Override
	public void setListFontSize(int size) {
		mEventList = mWork.getEventItemList().getSubListByLocale(mWork.getCurrentLocale());
		SimpleAdapter adapter;
		// TRADITIONAL_CHINESE rows bind zhTitle and every other locale binds enTitle; both show
		// displayDate.
		if (mWork.getCurrentLocale().equals(Locale.TRADITIONAL_CHINESE))
		{				
			adapter = new SimpleAdapter(this, mEventList, R.layout.list_item, new String[]
        {"zhTitle" ,"displayDate"}, new int[] {R.id.list_item_title, R.id.list_item_date});
		}else
		{	
			adapter = new SimpleAdapter(this, mEventList, R.layout.list_item, new String[]
        {"enTitle" , "displayDate"}, new int[] {R.id.list_item_title, R.id.list_item_date});
		}
		mList.setAdapter(adapter);
	}
}
