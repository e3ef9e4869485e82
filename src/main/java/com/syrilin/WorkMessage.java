/*
 * Pairs a numeric work code with its untyped payload for the history worker queue.
 */
package com.syrilin;

/**
 * 
 * 工作项传递
 * 
 */
class WorkMessage {
	int what;
	Object payload;

	WorkMessage(int what, Object payload) {
		this.what = what;
		this.payload = payload;
	}
}
