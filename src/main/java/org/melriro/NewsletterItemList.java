/*
 * Loads newsletter items from cursor rows, splits them into per-group sublists for one locale, and
 * flattens a sublist into the string maps SimpleExpandableListAdapter needs.
 * getSubListByTypeAndLocale must run before toListOfHashMapForAdapter, because it writes the title
 * entry that the flattening step reads.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class NewsletterItemList extends ArrayList<NewsletterItem> {

	private static final long serialVersionUID = 1L;

	public void initWithCursor(Cursor c) {
		
		// Rows are appended, so calling this again on the same list adds them a second time.
		while(c.moveToNext()) {
			
			NewsletterItem i = new NewsletterItem(	
					c.getString(c.getColumnIndex("articleId")), 
					c.getDouble(c.getColumnIndex("version")),	
					c.getInt(c.getColumnIndex("ranking")),	
					c.getString(c.getColumnIndex("displayDate")),	
					c.getString(c.getColumnIndex("friendly_url_en")),	
					c.getString(c.getColumnIndex("friendly_url_zh")),	
					c.getString(c.getColumnIndex("eng_title")),	
					c.getString(c.getColumnIndex("chi_title")),
					c.getString(c.getColumnIndex("eng_html")),
					c.getString(c.getColumnIndex("chi_html")),
					c.getString(c.getColumnIndex("eng_text")),
					c.getString(c.getColumnIndex("chi_text")),
					c.getString(c.getColumnIndex("highlight_icon"))
				);
			this.add(i);			
			
		}
		
	}
	
	public NewsletterItemList getSubListByTypeAndLocale(String type, Locale l) {
		
		NewsletterItemList list = new NewsletterItemList(); 
		Iterator<NewsletterItem> i = this.iterator();		
		
		while(i.hasNext()) {
			
			NewsletterItem item = i.next();
			// Items with no group are skipped. The group must equal type exactly, case included,
			// and the item must have a non-empty title in the locale.
			if (item.getGroup()!=null) {
				if ((item.getGroup().compareTo(type)==0) 
						&& (item.getTitle(l).length()>0)	
					)	{
					// The title is written into the shared item itself, so a later call with
					// another locale overwrites it for every list that holds this item.
					item.put("title", item.getTitle(l));
					list.add(item);
				}
			}
		}
		
		return list;
	}
	
	public ArrayList<HashMap<String, String>> toListOfHashMapForAdapter() {
		 
		ArrayList<HashMap<String, String>> list =  new ArrayList<HashMap<String,String>>();
		
		Iterator<NewsletterItem> i = this.iterator();		

		while(i.hasNext()) {
			NewsletterItem item = i.next();
			
			HashMap<String, String> map = new HashMap<String, String>();
			// Reads the title set during filtering; an item that never passed through
			// getSubListByTypeAndLocale gives a null title here.
			map.put("title", (String) item.get("title"));
			map.put("displayDate", (String) item.get("displayDate"));
				
			list.add(map);
		}
			
		return list;		
				
	}	
	
}
