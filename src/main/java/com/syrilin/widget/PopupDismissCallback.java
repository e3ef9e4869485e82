/*
 * Interface whose single method, onDismiss, receives a Boolean flag.
 */
package com.syrilin.widget;

public interface PopupDismissCallback {
	void onDismiss(Boolean flag);
}
