package com.cyledor.android.stats;

/**
 * Config settings change listener.
 * In some case (config info has changed), this method will be called.
 *
 */
public interface CocoConfigListener {

	/**
	 * Callback method for notifying that config info has changed.
	 */
	public void onConfigChanged();
}
