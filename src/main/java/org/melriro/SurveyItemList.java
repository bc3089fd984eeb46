/*
 * Turns the rows of a survey query cursor into SurveyItem objects and keeps them in list order.
 */
package org.melriro;

import android.database.Cursor;

import java.util.ArrayList;

public class SurveyItemList 
	extends ArrayList<SurveyItem> {
	
	private static final long serialVersionUID = 1L;

	public void initWithCursor(Cursor c) {
		
		// Reads from the cursor's current position to its end and appends to any items already in
		// the list; the cursor is left open for the caller.
		while(c.moveToNext()) {
			SurveyItem i = new SurveyItem(		c.getString(c.getColumnIndex ("eng_title")),
												c.getString(c.getColumnIndex ("chi_title")),
												c.getString(c.getColumnIndex ("friendly_url_en")),
												c.getString(c.getColumnIndex ("friendly_url_zh")),
												c.getBlob(c.getColumnIndex	 ("image_en")),
												c.getBlob(c.getColumnIndex	 ("image_zh")));
			
			add(i);
			
		}
	}
}
