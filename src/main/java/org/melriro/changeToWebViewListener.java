package org.melriro;

/**
 * Implemented by screens that can switch to a web view of their content.
 */
public interface changeToWebViewListener {
	public void changeToWebView();
}
