/*
 * Builds a list of NewsItem objects from database cursor rows and can filter it down to the items
 * that have a title in a given locale.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class NewsItemList extends ArrayList<NewsItem> {
	

	private static final long serialVersionUID = 1L;

	
	public void initWithCursor(Cursor c) {
		
		// Reads from the cursor's current position onward, so rows it has already passed are
		// skipped, and the cursor is left open.
		while(c.moveToNext()) {
			
			NewsItem i = new NewsItem(	c.getString(c.getColumnIndex("articleId")), 
										c.getDouble(c.getColumnIndex("version")),	
										c.getString(c.getColumnIndex("displayDate")),	
										c.getString(c.getColumnIndex("friendly_url_en")),	
										c.getString(c.getColumnIndex("friendly_url_zh")),	
										c.getString(c.getColumnIndex("eng_title")),	
										c.getString(c.getColumnIndex("chi_title"))
									);
			this.add(i);
			
			
		}
		
	}
	
	public NewsItemList getSubListByLocale(Locale l) {
		
		NewsItemList list = new NewsItemList(); 
		Iterator<NewsItem> i = this.iterator();		
		
		while(i.hasNext()) {
			
			NewsItem item = i.next();
			// Keeps only items whose title in the locale is non-empty, preserving their order; the
			// new list holds the same item objects rather than copies.
			if (item.getTitle(l).length()>0)
				list.add(item);
		}
		
		return list;
	}	
	
	
	

}
