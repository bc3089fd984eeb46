/*
 * Holds one survey entry in two languages as map entries under fixed string keys, with typed
 * getters that cast each value back. The constructor decodes both image byte arrays into bitmaps
 * right away, and getUrl and getTitle pick the Chinese or the English value from a locale.
 */
package org.melriro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Locale;

public class SurveyItem 
	extends HashMap<String, Object>{
	
	private static final long serialVersionUID = 1L;
	
	public SurveyItem(
			String enTitle, 
			String zhTitle, 
			String enUrl,
			String zhUrl,
			byte[] enImageBLOB,
			byte[] zhImageBLOB) {
		
		put("enTitle", 			enTitle);
		put("zhTitle", 			zhTitle);
		put("enUrl", 			enUrl);
		put("zhUrl", 			zhUrl);
		put("enImageBLOB", 		enImageBLOB);
		put("zhImageBLOB", 		zhImageBLOB);
		// Both byte arrays must be non-null or reading .length throws; bytes that do not decode as
		// an image store a null bitmap.
		put("enBitmap", 		BitmapFactory.decodeByteArray(enImageBLOB, 0, enImageBLOB.length));
		put("zhBitmap", 		BitmapFactory.decodeByteArray(zhImageBLOB, 0, zhImageBLOB.length));
	}
	
	public String getEnTitle() {
		return (String) get("enTitle");
	}
	
	public String getZhTitle() {
		return (String) get("zhTitle");
	}
	
	public String getEnUrl() {
		return (String) get("enUrl");
	}
	
	public String getZhUrl() {
		return (String) get("zhUrl");
	}
	
	public byte[] getEnImageBLOB() {
		return (byte[]) get("enImageBLOB");
	}
	
	public byte[] getZhImageBLOB() {
		return (byte[]) get("zhImageBLOB");
	}
	
	public Bitmap getEnBitmap() {
		return (Bitmap) get("enBitmap");
	}
	
	public Bitmap getZhBitmap() {
		return (Bitmap) get("zhBitmap");
	}
	
	public String getUrl(Locale l) {
		// Only Locale.TRADITIONAL_CHINESE selects the Chinese value, so Locale("zh") still gets
		// the English URL.
		return ( ( l.equals(Locale.TRADITIONAL_CHINESE) ) ? getZhUrl() : getEnUrl() );
	}
	
	public String getTitle(Locale l) {
		return ( ( l.equals(Locale.TRADITIONAL_CHINESE) ) ? getZhTitle() : getEnTitle() );
	}
}
