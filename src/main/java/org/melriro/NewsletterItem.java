/*
 * Stores one newsletter article as map entries, with the English and Chinese URL, title, HTML and
 * text side by side, and returns the locale's variant through its getters. The constructor adds a
 * dd/MM/yyyy displayDate derived from a millisecond timestamp string. NewsletterItemList later
 * adds a title entry when it filters the items.
 */
package org.melriro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NewsletterItem extends HashMap<String, Object> {
	
	
	private static final long serialVersionUID = 1L;


	public NewsletterItem(	
						String articleId, 
						double version, 
						int ranking,
						String displayDate,
						String enUrl,
						String zhUrl,
						String enTitle,
						String zhTitle,
						String enHtml,
						String zhHtml,
						String enText,
						String zhText,
						String highlightIconName
			    	) {
		
		
		put("articleId", articleId);
		put("version", version);
		put("ranking", ranking);
		put("dateTime", displayDate);
		// A timestamp of exactly "0" marks an undated item and stores a null displayDate. Any
		// other value must parse as a long, or the constructor throws NumberFormatException.
		if (displayDate.compareTo("0")==0)
			put("displayDate", null);
		else
			put("displayDate", (new SimpleDateFormat("dd/MM/yyyy"))
	    		.format(new Date(Long.parseLong(displayDate))));
		put("enUrl", enUrl);
		put("zhUrl", zhUrl);		
		put("enTitle", enTitle);
		put("zhTitle", zhTitle);
		put("enHtml", enHtml);
		put("zhHtml", zhHtml);
		put("enText", enText);
		put("zhText", zhText);
		put("highlightIconName", highlightIconName);
		
	}
	
	public String getTitle(Locale l) {
		return (l.equals(Locale.TRADITIONAL_CHINESE))?
				(String) get("zhTitle"):
				(String) get("enTitle");	
	}
	
	public String getUrl(Locale l) {
		return (l.equals(Locale.TRADITIONAL_CHINESE))?
				(String) get("zhUrl"):
				(String) get("enUrl");	
	}

	public String getHtml(Locale l) {
		return (l.equals(Locale.TRADITIONAL_CHINESE))?
				(String) get("zhHtml"):
				(String) get("enHtml");	
	}	
	
	/**
	 * The group is the highlight icon name; NewsletterItemList compares it with the type
	 * case-sensitively.
	 */
	public String getGroup() {
		return (String) get("highlightIconName");
	}	
	
	
	
	
	
	

}
