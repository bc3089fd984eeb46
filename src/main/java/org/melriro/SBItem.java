/*
 * Holds one article as a HashMap whose string keys also serve as SimpleAdapter binding names. The
 * constructor stores the English and Chinese fields, a formatted date and an icon bitmap, and the
 * getters pick a language by locale.
 */
package org.melriro;

import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SBItem extends HashMap<String, Object>{
	
	private static final long serialVersionUID = 1L;
	
	public SBItem( String articleId, double version, int ranking, String displayDate, 
			String enUrl, String zhUrl,
			String enTitle, String zhTitle, 
			String enHtml, String zhHtml, 
			String enText, String zhText, 
			String highlightIconName, String featured ){
		
		put("articleId", articleId);
		put("version", version);
		put("ranking", ranking);
		put("dateTime", displayDate);
		
		// displayDate must be epoch milliseconds as a decimal string, or parseLong throws; "0"
		// formats as 01/01/1970 in a UTC default time zone.
		put("displayDate", ( new SimpleDateFormat("dd/MM/yyyy") ).format( new Date(Long.parseLong(displayDate))));
		
		put("enUrl", enUrl );
		put("zhUrl", zhUrl );
		put("enTitle", enTitle );
		put("zhTitle", zhTitle );
		
		put("enHtml", enHtml );
		put("zhHtml", zhHtml );
		put("enText", enText );
		put("zhText", zhText );
		
		put("highlightIconName", highlightIconName );
		// "Y" in any case gives true; any other value gives false.
		put("isFeatured", (featured.compareToIgnoreCase("Y") == 0 ? true : false ));
		
		// An empty icon name marks a blog entry, which gets a null icon and prefixed titles. Only
		// high-density screens use the larger icon folder.
		if( highlightIconName.length() > 0 ){
			String iconpath = "melriro-theme/images/security_bulletin_72dpi/";
			DisplayMetrics d = WorkerUtility.getInstance().getCurrentDisplayMetrics();
			if( d.densityDpi == DisplayMetrics.DENSITY_HIGH )
				iconpath = "melriro-theme/images/security_bulletin_326dpi/";
			put("highlightIcon", WorkerUtility.getInstance().getBitmapFromAsset( iconpath + highlightIconName ));						
		}else{
			put("highlightIcon", null );
			put("enTitle", "[BLOG] "+enTitle );
			put("zhTitle", "[保安博錄] "+zhTitle );
		}
	}
	
	/**
	 * Only an exact TRADITIONAL_CHINESE locale selects the Chinese fields; plain "zh" returns
	 * English.
	 */
	public String getTitle( Locale l ){
		if( l.equals(Locale.TRADITIONAL_CHINESE) )
			return (String)get("zhTitle");
		return (String)get("enTitle");
	}
	
	public String getUrl( Locale l ){
		if( l.equals(Locale.TRADITIONAL_CHINESE) )
			return (String)get("zhUrl");
		return (String)get("enUrl");
	}
	
	public String getHtml( Locale l ){
		if( l.equals(Locale.TRADITIONAL_CHINESE) )
			return (String)get("zhHtml");
		return (String)get("enHtml");		
	}
	
}
