/*
 * Declares an empty activity that adds nothing to Android's Activity.
 */
package org.melriro;

import android.app.Activity;

public class sbList extends Activity{
}
