/*
 * No-argument callback; EventActivity implements it to rebuild its list.
 */
package org.melriro;

public interface DataChangeListener {
	public void onDataChange();
}
