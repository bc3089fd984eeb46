/*
 * Stores one highlight article as a string-keyed map built from its constructor arguments. It adds
 * a formatted display date, a featured flag, and either an icon bitmap or a title prefix.
 * getTitle, getUrl and getHtml return the zh variant for TRADITIONAL_CHINESE and the en variant
 * otherwise. The position key is filled in later by HighlightItemList.
 */
package org.melriro;

import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HighlightItem extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
	String articleId =  null;
	String imageName =  null;
	byte[] image =  null;
	int position = 0;
	public HighlightItem(String articleId, String imageName, byte[] image, 
							double version, int ranking, String displayDate,
							String enUrl, String zhUrl, String enTitle, 
							String zhTitle, String enHtml, String zhHtml,
							String enText, String zhText, String highlightIconName, String featured)
	{
		
		put("articleId", articleId);
		put("imageName", imageName);
		put("image",image);
		put("version", version);
		put("ranking", ranking);
		put("dateTime",displayDate);
		// dateTime keeps the raw millisecond string; displayDate is that value parsed and
		// formatted as day/month/year.
		put("displayDate",new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(displayDate))));
		put("enUrl",enUrl);
		put("zhUrl",zhUrl);
		put("enTitle",enTitle);
		put("zhTitle",zhTitle);
		put("enHtml",enHtml);
		put("zhHtml",zhHtml);
		put("enText",enText);
		put("zhText",zhText);
		put("highlightIconName", highlightIconName);
		// isFeatured is true only for "Y" or "y".
		put("isFeatured", featured.compareToIgnoreCase("Y")==0);
		// With an icon name, the bitmap comes from the high-density folder when densityDpi is
		// DENSITY_HIGH and from the default folder otherwise. Without one, highlightIcon is null
		// and both titles gain a fixed prefix.
		if (highlightIconName.length() > 0)
		{
			String iconpath = "melriro-theme/images/security_bulletin_72dpi/";
			DisplayMetrics d = WorkerUtility.getInstance().getCurrentDisplayMetrics();
			if (d.densityDpi == DisplayMetrics.DENSITY_HIGH)
			{
				iconpath = "melriro-theme/images/security_bulletin_326dpi/";
			}
			put("highlightIcon", WorkerUtility.getInstance().getBitmapFromAsset(iconpath + highlightIconName));
		}
		else
		{
			put("highlightIcon", null);
			put("enTitle", "[BLOG] " + enTitle);
			put("zhTitle", "[保安博錄] " + zhTitle);
		}
		
			
	}

	public String getArticleId() {
		return (String) get("articleId");
	}

	public void setArticleId(String articleId) {
		put("articleId", articleId);
	}

	public String getImageName() {
		return (String) get("imageName");
	}

	public void setImageName(String imageName) {
		put("imageName", imageName);
	}

	public byte[] getImage() {
		return (byte[]) get("image");
	}

	public void setImage(byte[] image) {
		put("image", image);
	}
	/**
	 * Unboxes the "position" entry, so setPosition must run first or this throws
	 * NullPointerException.
	 */
	public int getPosition() {
		return (Integer) get("position");
	}

	public void setPosition(int position) {
		put("position", position);
	}
	public String getTitle(Locale l)
	{
		return l.equals(Locale.TRADITIONAL_CHINESE)?(String)get("zhTitle"):(String)get("enTitle");
	}
	public String getUrl(Locale l)
	{
		return l.equals(Locale.TRADITIONAL_CHINESE)?(String)get("zhUrl"):(String)get("enUrl");
	}
	public String getHtml(Locale l) {
		return l.equals(Locale.TRADITIONAL_CHINESE)?(String)get("zhHtml"):(String)get("enHtml");
	}
	
	
}
