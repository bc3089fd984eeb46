/*
 * Stores one RSS entry as map entries and adds a dd/MM/yyyy displayDate from the pubDate
 * millisecond timestamp, or null when pubDate is exactly "0".
 */
package org.melriro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NewsletterRSSItem extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public NewsletterRSSItem(			
						String pubDate, 
						String lang, 
						String alias,
						String link,
						String title,
						String description
	) {
		
		put("pubDate", pubDate);
		put("lang", lang);
		put("alias", alias);
		put("link", link);
		put("title", title);
		put("description", description);
		
		if (pubDate.compareTo("0")==0)
			put("displayDate", null);
		else
			put("displayDate", (new SimpleDateFormat("dd/MM/yyyy"))
	    		.format(new Date(Long.parseLong(pubDate))));		
		
	}	
	
	public boolean isEnglish() {
		// Case-insensitive comparison with "en"; a null lang throws NullPointerException.
		return ((String)get("lang")).compareToIgnoreCase("en")==0;
	}
	
}
