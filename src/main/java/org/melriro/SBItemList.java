/*
 * A list of SBItem built from database cursor rows, with linear lookups by article id and a search
 * for the first blog entry.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SBItemList extends ArrayList<SBItem>{
	private static final long serialVersionUID = 1L;

	/**
	 * Reads from the cursor's current position to its end and appends to whatever the list already
	 * holds; the cursor is left open.
	 */
	public void initWithCursor( Cursor c ){
		while( c.moveToNext() ){
			SBItem i = new SBItem( 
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
					c.getString(c.getColumnIndex("highlight_icon")),
					c.getString(c.getColumnIndex("featured")));
			add(i);
		}		
	}
	
	/**
	 * Returns the title of the first item whose id matches, or null when none does.
	 */
	public String getTitleByArticleIdAndLang(String articleId, Locale l){
		Iterator<SBItem> i = iterator();
		while( i.hasNext() ){
			SBItem r = i.next();
			if( ((String)r.get("articleId")).compareTo(articleId) == 0 ){
				return r.getTitle(l);
			}
		}
		return null;
	}
	
	public int getPositionByArticleId( String articleId ){
		for( int x = 0; x<this.size();x++ ){			
			if( ( (String)get(x).get("articleId") ).compareTo(articleId) == 0 )
				return x; 
		}
		return -1;
	}
	
	/**
	 * Index of the first item with no icon, which SBItem gives entries whose icon name is empty;
	 * -1 when there are none.
	 */
	public int getBLOGStartIndex(){
		for( int x = 0; x<this.size();x++ ){			
			if( get(x).get("highlightIcon") == null )
				return x; 
		}
		return -1;
	}
}
