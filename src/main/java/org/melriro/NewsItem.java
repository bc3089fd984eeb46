/*
 * Holds one news article as string-keyed map entries so callers can read fields by key. The
 * constructor stores the raw millisecond timestamp under dateTime and a dd/MM/yyyy rendering of it
 * under displayDate, and the getters return the Chinese or English variant depending on the
 * locale.
 */
package org.melriro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NewsItem extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;


	public NewsItem(	String articleId, 
						double version, 
						String displayDate,
						String enUrl,
						String zhUrl,
						String enTitle,
						String zhTitle
			) {
		
		put("articleId", articleId);
		put("version", version);
		put("dateTime", displayDate);
		// Long.parseLong throws NumberFormatException if displayDate is not a whole number, so
		// every row must carry a numeric timestamp.
		put("displayDate", (new SimpleDateFormat("dd/MM/yyyy"))
	    		.format(new Date(Long.parseLong(displayDate))));
		put("enUrl", enUrl);
		put("zhUrl", zhUrl);
		put("enTitle", enTitle);
		put("zhTitle", zhTitle);
	}
	
	public String getTitle(Locale l) {
		// Only an exact match with Locale.TRADITIONAL_CHINESE (zh_TW) selects the Chinese title;
		// any other locale, simplified Chinese included, gets the English one.
		return (l.equals(Locale.TRADITIONAL_CHINESE))?
				(String) get("zhTitle"):
				(String) get("enTitle");	
	}
	
	public String getUrl(Locale l) {
		return (l.equals(Locale.TRADITIONAL_CHINESE))?
				(String) get("zhUrl"):
				(String) get("enUrl");	
	}		
	
	
	
}
