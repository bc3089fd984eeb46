/*
 * Holds the newsletter's localized heading strings, a main title and one title per group in
 * English and Chinese, loaded from cursor columns into map entries. getTitleByTypeAndLocale maps a
 * type name and a locale onto one of those entries, which callers use to label list groups and the
 * header. toListWithSpecificLocale returns all five group titles as an ordered list of title/type
 * maps.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NewsletterHead extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
	
	public boolean initWithCursor(Cursor c) {
		
		// The lock only excludes other code that synchronizes on this object; the getters below
		// read without it.
		synchronized(this) {
			// Each row overwrites the same keys, so only the last row's values remain. With no
			// rows the map is left as it was, and the method returns true in every case.
			while(c.moveToNext()) {
				put("eng_title", c.getString(c.getColumnIndex("eng_title")));
				put("chi_title", c.getString(c.getColumnIndex("chi_title")));
				put("eng_group_a", c.getString(c.getColumnIndex("eng_group_a")));
				put("eng_group_b", c.getString(c.getColumnIndex("eng_group_b")));
				put("eng_group_c", c.getString(c.getColumnIndex("eng_group_c")));
				put("eng_group_sb", c.getString(c.getColumnIndex("eng_group_sb")));
				put("eng_group_hotnews", c.getString(c.getColumnIndex("eng_group_hotnews")));
				put("chi_group_a", c.getString(c.getColumnIndex("chi_group_a")));
				put("chi_group_b", c.getString(c.getColumnIndex("chi_group_b")));
				put("chi_group_c", c.getString(c.getColumnIndex("chi_group_c")));
				put("chi_group_sb", c.getString(c.getColumnIndex("chi_group_sb")));		
				put("chi_group_hotnews", c.getString(c.getColumnIndex("chi_group_hotnews")));

			}

			return true;
		}
		
	}
	
	/**
	 * Returns five entries in the fixed order A, B, C, SB, HotNews, whether or not a group has
	 * items; a title is null if its column was never loaded.
	 */
	public ArrayList<HashMap<String, String>> toListWithSpecificLocale(Locale l){
		
		ArrayList<HashMap<String, String>> list =  new ArrayList<HashMap<String,String>>();
		
		HashMap<String, String> map;  		 
		
		// Only zh_TW gets the Chinese titles; every other locale gets English.
		if (l.equals(Locale.TRADITIONAL_CHINESE)) {

			map = new HashMap<String, String>();
			map.put("title", (String) get("chi_group_a"));
			map.put("type", "A");
			
			list.add(map);		
			
			map = new HashMap<String, String>();
			map.put("title", (String) get("chi_group_b"));
			map.put("type", "B");
			
			list.add(map);			
		
			map = new HashMap<String, String>();
			map.put("title", (String) get("chi_group_c"));
			map.put("type", "C");
			
			list.add(map);		
			
			map = new HashMap<String, String>();
			map.put("title", (String) get("chi_group_sb"));
			map.put("type", "SB");
			
			list.add(map);	
			
			map = new HashMap<String, String>();
			map.put("title", (String) get("chi_group_hotnews"));
			map.put("type", "HotNews");
			
			list.add(map);	
			
		} else {

			map = new HashMap<String, String>();
			map.put("title", (String) get("eng_group_a"));
			map.put("type", "A");
			
			list.add(map);		
			
			map = new HashMap<String, String>();
			map.put("title", (String) get("eng_group_b"));
			map.put("type", "B");
			
			list.add(map);			
		
			map = new HashMap<String, String>();
			map.put("title", (String) get("eng_group_c"));
			map.put("type", "C");
			
			list.add(map);		
			
			map = new HashMap<String, String>();
			map.put("title", (String) get("eng_group_sb"));
			map.put("type", "SB");
			
			list.add(map);		
			
			map = new HashMap<String, String>();
			map.put("title", (String) get("eng_group_hotnews"));
			map.put("type", "HotNews");
			
			list.add(map);				
			
		} 
		
		return list;
		
	}

	public String getTitleByTypeAndLocale(String type, Locale l) {
		// An unknown type falls through every check and returns this empty string, while a known
		// type whose entry was never loaded returns null.
		String rStr="";
		
		if (l.equals(Locale.TRADITIONAL_CHINESE)) {
		
			// Type matching ignores case, so "hotnews" and "HotNews" both select the hot-news
			// title; the names are distinct, so at most one check matches.
			if(type.equalsIgnoreCase("A")) {
				rStr=(String)get("chi_group_a");
			}
			if(type.equalsIgnoreCase("B")) {
				rStr=(String)get("chi_group_b");
			}
			if(type.equalsIgnoreCase("C")) {
				rStr=(String)get("chi_group_c");
			}		
			if(type.equalsIgnoreCase("SB")) {
				rStr=(String)get("chi_group_sb");
			}		
			if(type.equalsIgnoreCase("HotNews")) {
				rStr=(String)get("chi_group_hotnews");
			}					
			if(type.equalsIgnoreCase("Title")) {
				rStr=(String)get("chi_title");
			}		
			
			
		} else {
			
			if(type.equalsIgnoreCase("A")) {
				rStr=(String)get("eng_group_a");
			}
			if(type.equalsIgnoreCase("B")) {
				rStr=(String)get("eng_group_b");
			}
			if(type.equalsIgnoreCase("C")) {
				rStr=(String)get("eng_group_c");
			}		
			if(type.equalsIgnoreCase("SB")) {
				rStr=(String)get("eng_group_sb");
			}	
			if(type.equalsIgnoreCase("HotNews")) {
				rStr=(String)get("eng_group_hotnews");
			}				
			if(type.equalsIgnoreCase("Title")) {
				rStr=(String)get("eng_title");
			}		
			
		}
			
		return rStr;
		
	}
	
	
	
}
