/*
 * A Gallery with no gap between items that ignores fling gestures, so a swipe does not fling
 * through several items; each of the three constructors calls setup after the superclass
 * initializes.
 */
package org.melriro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class OneGallery extends Gallery {
	
	
	public OneGallery(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	   setup();
	}
	  
	public OneGallery(Context context, AttributeSet attrs) {
	 super(context, attrs);
	 setup();
	}

	public OneGallery(Context context) {
	 super(context);
	 setup();
	}
	
	
	public void setup() {
		  
		  // Zero spacing makes adjacent items touch.
		  setSpacing(0);
		  
	}
	  
	 // Flings are ignored so that the gallery does not scroll past items
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2,  float velocityX, float velocityY) {
	   return false;
	 }
}
