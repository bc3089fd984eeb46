/*
 * Shows the newsletter as an expandable list whose groups are the article types A, B, C and SB
 * plus a hot-news RSS group, each shown only when it has items in the current locale.
 * setListFontSize rebuilds both the group metadata in mHeadList and the adapter from the shared
 * WorkerUtility data; it is called on creation and whenever onDataChange fires. The click handlers
 * read the clicked group's type from mHeadList and open a detail activity with the child position
 * and type as extras, so mHeadList must stay aligned with the adapter's groups.
 */
package org.melriro;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsletterActivity extends ExpandableListActivity implements FontSizeChangeableList, DataChangeListener {

	/**
	 * Shared source of newsletter items, RSS items, heading titles and the current locale.
	 */
	WorkerUtility mWork = null;
	/**
	 * Title and type for each visible group, in the same order as the adapter's groups; it is
	 * replaced on every rebuild.
	 */
	ArrayList<HashMap<String, String>> mHeadList = null;
	/**
	 * Per-type sublists for the current locale, recomputed on every rebuild.
	 */
	NewsletterItemList mAList = null;
	NewsletterItemList mBList = null;
	NewsletterItemList mCList = null; 
	NewsletterItemList mSBList = null;
	NewsletterRSSItemList mHotNewsList = null;
	TextView mHeaderTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mWork = WorkerUtility.getInstance(getApplication());
		
		mHeaderTextView = new TextView(getBaseContext());
		mHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mHeaderTextView.setBackgroundColor(
				android.graphics.Color.BLUE);
		mHeaderTextView.setTextColor(android.graphics.Color.WHITE);	
		mHeaderTextView.setTypeface(Typeface.DEFAULT_BOLD);
		mHeaderTextView.setPadding(10, 20, 10, 20);
		
		// The header goes in before the first adapter is set, as ListView requires on older
		// platform levels; setListFontSize fills in its text.
		getExpandableListView().addHeaderView(mHeaderTextView);
		// setListFontSize ignores its size argument, so 0 here only triggers the first build.
		setListFontSize(0);
		
		getExpandableListView().setOnGroupClickListener(
			     new ExpandableListView.OnGroupClickListener() {
			         @Override
			         public boolean onGroupClick(ExpandableListView parent, View v,
			             int groupPosition, long id) {
			        	 boolean b = false;
			        	 // For the hot-news group the click is consumed and opens its first item
			        	 // instead of expanding the group; other groups return false and expand
			        	 // normally. The stored type "HotNews" is matched case-insensitively.
			        	 if (mHeadList.get(groupPosition).get("type").compareToIgnoreCase("hotnews")==0) {
				        	 Intent intent = new Intent(getBaseContext(), HotNewsWebDetailActivity.class);				    		
				    		 intent.putExtra("position", 0);
				    		 intent.putExtra("type", "Hotnews" );
				    		 startActivity(intent);
				    		 b=true;
			        	 }
	    		 
			            return b;
			         }
			 });
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
	
		// Hot-news children open HotNewsWebDetailActivity; the other groups open
		// CommonLocalWebDetailActivity with the group's type (A, B, C or SB) and the child's index
		// within that group.
		if (mHeadList.get(groupPosition).get("type").compareToIgnoreCase("hotnews")==0) {
		
			Intent intent = new Intent(getBaseContext(), HotNewsWebDetailActivity.class);				    		
    		intent.putExtra("position", childPosition);
    		intent.putExtra("type", "Hotnews" );
    		startActivity(intent);
			
		} else {
		    		
			Intent intent = new Intent(getBaseContext(), CommonLocalWebDetailActivity.class);			
		    intent.putExtra("position", childPosition);
		    intent.putExtra("type", mHeadList.get(groupPosition).get("type"));
	
		    startActivity(intent);
		}
	    			
		// Reports every child click as handled.
		return true;
	}	
	
	@Override
	public void onDataChange() {
		// Rebuilds the whole list through the same path as the initial build.
		setListFontSize(0);
	}

	@Override
	public void setListFontSize(int size) {
		
		// Each sublist keeps only the items of that group whose title in the current locale is
		// non-empty.
		mAList = mWork.getNewsletterItemList().getSubListByTypeAndLocale("A", mWork.getCurrentLocale());
		mBList = mWork.getNewsletterItemList().getSubListByTypeAndLocale("B", mWork.getCurrentLocale());
		mCList = mWork.getNewsletterItemList().getSubListByTypeAndLocale("C", mWork.getCurrentLocale());
		mSBList = mWork.getNewsletterItemList().getSubListByTypeAndLocale("SB", mWork.getCurrentLocale());
		
		mHotNewsList = mWork.getNewsletterRSSItemList().getSubListByLocale(mWork.getCurrentLocale());		
		
		
		
		// Built in parallel: entry n of headList is the group whose children are entry n of
		// childList.
		ArrayList<HashMap<String,String>> headList = new  ArrayList<HashMap<String,String>> ();
		ArrayList<ArrayList<HashMap<String,String>>> childList = new  ArrayList<ArrayList<HashMap<String,String>>> ();
		
		// Empty groups are left out entirely, which shifts later positions. With no B items, for
		// example, C sits at group position 1, and the click handlers rely on mHeadList to recover
		// its type.
		if (mAList.size()>0) {		
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("title", mWork.getNewsletterHead().getTitleByTypeAndLocale("A", mWork.getCurrentLocale()));
			h.put("type", "A");
			headList.add(h);
			childList.add(mAList.toListOfHashMapForAdapter());
		}

		if (mBList.size()>0) {		
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("title", mWork.getNewsletterHead().getTitleByTypeAndLocale("B", mWork.getCurrentLocale()));
			h.put("type", "B");
			headList.add(h);
			childList.add(mBList.toListOfHashMapForAdapter());		
		}		
		
		if (mCList.size()>0) {
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("title", mWork.getNewsletterHead().getTitleByTypeAndLocale("C", mWork.getCurrentLocale()));
			h.put("type", "C");			
			headList.add(h);
			childList.add(mCList.toListOfHashMapForAdapter());		
		}		
		
		if (mSBList.size()>0) {
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("title", mWork.getNewsletterHead().getTitleByTypeAndLocale("SB", mWork.getCurrentLocale()));
			h.put("type", "SB");						
			headList.add(h);
			childList.add(mSBList.toListOfHashMapForAdapter());		
		}			
		 
		if (mHotNewsList.size()>0) {
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("title", mWork.getNewsletterHead().getTitleByTypeAndLocale("HotNews", mWork.getCurrentLocale()));
			h.put("type", "HotNews");						
			headList.add(h);
			childList.add(mHotNewsList.toListOfHashMapForAdapter());		
		}					
		
		// Assigned only after both lists are complete, so mHeadList and the adapter set below
		// describe the same groups.
		mHeadList = headList;
		
		mHeaderTextView.setText(
				mWork.getNewsletterHead().getTitleByTypeAndLocale("Title", mWork.getCurrentLocale())
		);
		
		
				  
		// Group rows bind the title key to android.R.id.text1, and child rows bind title and
		// displayDate to the item layout's two text views, matching the keys produced by
		// toListOfHashMapForAdapter.
		SimpleExpandableListAdapter a =			  
		new SimpleExpandableListAdapter(
				this, 
				headList, 
				R.layout.newsletter_item_head, 
				new String[] { "title" }, 
				new int[] { android.R.id.text1 }, 
				childList,
				R.layout.newsletter_item,
				new String[] { "title", "displayDate" },
				new int[] { R.id.list_item_title, R.id.list_item_date }
		);
		
		setListAdapter(a);	      		
		
		
		
	}
	
	
	
	
}
