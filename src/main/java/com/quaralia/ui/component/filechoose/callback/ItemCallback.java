/*
 * Callback passing a chosen row's position, a string value and isMutil.
 */
package com.quaralia.ui.component.filechoose.callback;

public interface ItemCallback {
	public void onResult(int position, String value, Boolean isMutil);
}
