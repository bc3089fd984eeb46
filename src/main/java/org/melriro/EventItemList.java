/*
 * Builds an EventItem from each remaining cursor row by column name, and can copy out the items
 * that have a title in a given locale.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class EventItemList extends ArrayList<EventItem> {

	private static final long serialVersionUID = 1L;
	
	public void initWithCursor(Cursor c)
	{
		EventItem i;
		while(c.moveToNext())
		{
			i = new EventItem(c.getString(c.getColumnIndex("articleId")),
					c.getDouble(c.getColumnIndex("version")),
					c.getString(c.getColumnIndex("eventDate")),
					c.getString(c.getColumnIndex("friendly_url_en")), 
					c.getString(c.getColumnIndex("friendly_url_zh")), 
					c.getString(c.getColumnIndex("eng_title")),
					c.getString(c.getColumnIndex("chi_title")));

			add(i);
		}
	}
	
	public EventItemList getSubListByLocale(Locale l)
	{
		EventItemList list = new EventItemList();
		Iterator<EventItem> i = this.iterator();
		while(i.hasNext())
		{
			EventItem item = i.next();
			// Items with an empty title for the locale are dropped, so an event with only enTitle
			// appears for every locale except TRADITIONAL_CHINESE.
			if (item.getTitle(l).length()>0)
				list.add(item);
		}
		return list;
	}
}
