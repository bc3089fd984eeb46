/*
 * Loads RSS entries from cursor rows, keeps those in the display language, and converts them to
 * title/displayDate maps for a list adapter. The title key is set at construction, so conversion
 * needs no earlier filtering step.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class NewsletterRSSItemList extends ArrayList<NewsletterRSSItem> {

	private static final long serialVersionUID = 1L;
	
	public void initWithCursor(Cursor c) {
		
		while(c.moveToNext()) {
			
			NewsletterRSSItem i = new NewsletterRSSItem(	
					c.getString(c.getColumnIndex("pubDate")), 
					c.getString(c.getColumnIndex("lang")),	
					c.getString(c.getColumnIndex("alias")),	
					c.getString(c.getColumnIndex("link")),	
					c.getString(c.getColumnIndex("title")),	
					c.getString(c.getColumnIndex("description"))
				);
			this.add(i);		
			
		}
		
	}	
	
	public NewsletterRSSItemList getSubListByLocale(Locale l) {
		
		NewsletterRSSItemList list = new NewsletterRSSItemList(); 
		
		
		Iterator<NewsletterRSSItem> i = this.iterator();		
		
		while(i.hasNext()) {
			
			NewsletterRSSItem item = i.next();
			// zh_TW keeps every entry not tagged "en", so entries in any other language land in
			// the Chinese list; all other locales keep only "en" entries.
			if (l.equals(Locale.TRADITIONAL_CHINESE))  {
				if (!item.isEnglish())
					list.add(item);				
			} else {
				if (item.isEnglish())			
					list.add(item);			
			}
		}
		
		return list;
	}	
	
	/**
	 * Each output map holds only title and displayDate, in list order, the child keys bound by the
	 * newsletter adapter.
	 */
	public ArrayList<HashMap<String, String>> toListOfHashMapForAdapter() {
		 
		ArrayList<HashMap<String, String>> list =  new ArrayList<HashMap<String,String>>();
		
		Iterator<NewsletterRSSItem> i = this.iterator();		

		while(i.hasNext()) {
			NewsletterRSSItem item = i.next();
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", (String) item.get("title"));
			map.put("displayDate", (String) item.get("displayDate"));
				
			list.add(map);
		}
			
		return list;		
				
	}	
	
	
	
	

}
