/*
 * Holds one event as a string-keyed map so SimpleAdapter can bind it by key. getTitle and getUrl
 * pick the zh fields for TRADITIONAL_CHINESE and the en fields otherwise.
 */
package org.melriro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EventItem extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public EventItem(String articleId, double version, String eventDate, 
			String enUrl, String zhUrl, String enTitle, String zhTitle) {
		put("articleId", articleId);
		put("version", version);
		put("eventDate",eventDate);
		// eventDate must be decimal epoch milliseconds; "86400000" formats as 02/01/1970 in a UTC
		// time zone, and non-numeric text throws NumberFormatException.
		put("displayDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(eventDate))));
		put("enUrl", enUrl);
		put("zhUrl", zhUrl);
		put("enTitle", enTitle);
		put("zhTitle", zhTitle);
	}
	public String getTitle(Locale l)
	{
		return l.equals(Locale.TRADITIONAL_CHINESE)?(String)get("zhTitle"):(String)get("enTitle");
	}
	public String getUrl(Locale l)
	{
		return l.equals(Locale.TRADITIONAL_CHINESE)?(String)get("zhUrl"):(String)get("enUrl");
	}
}
