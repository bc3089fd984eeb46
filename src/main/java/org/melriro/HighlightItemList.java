/*
 * Turns cursor rows into HighlightItems, numbering them from 1 in cursor order, and maps an
 * article id back to that number by scanning the list.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

public class HighlightItemList extends ArrayList<HighlightItem> {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// Debug text that embeds the list contents together with identity details of newly created
		// iterator objects.
		return "HighlightItemList [isEmpty()=" + isEmpty() + ", size()="
				+ size() + ", toArray()=" + Arrays.toString(toArray())
				+ ", hashCode()=" + hashCode() + ", iterator()=" + iterator()
				+ ", listIterator()=" + listIterator() + ", toString()="
				+ super.toString() + ", getClass()=" + getClass() + "]";
	}
	public void initWithCursor(Cursor c)
	{
		HighlightItem i;
		// Numbering starts at 1, so the first row gets position 1 and the third gets 3.
		int index = 1;
		while(c.moveToNext())
		{
			i = new HighlightItem(c.getString(c.getColumnIndex("articleId")),
							c.getString(c.getColumnIndex("highlight_image")),
							c.getBlob(c.getColumnIndex("image")),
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
							c.getString(c.getColumnIndex("highlight_icon")),
							c.getString(c.getColumnIndex("featured")));

			
			i.setPosition(index++);
			add(i);
		}
	}
	/**
	 * Linear scan that returns the stored position of the first item whose articleId matches, or
	 * -1; with three items, the third item's id yields 3.
	 */
	public int getPositionByArticleId(String articleId)
	{
		for (int x = 0; x<size(); x++)
		{
			if (((String) get(x).get("articleId")).compareTo(articleId) == 0)
			{
				return get(x).getPosition();
			}
		}
		return -1; //not found
	}
}
