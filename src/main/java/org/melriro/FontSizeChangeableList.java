package org.melriro;

/**
 * Screens whose list can be redrawn at a given font size.
 */
public interface FontSizeChangeableList {
	public void setListFontSize(int size);
}
