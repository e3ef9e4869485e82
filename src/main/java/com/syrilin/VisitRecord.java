/*
 * Holds one visit's URL and page title as the payload queued for the history worker.
 */
package com.syrilin;

class VisitRecord {
	final HistoryManager manager;
	String url;
	String title;
	
	public VisitRecord(HistoryManager manager, String url, String title) {
		this.manager = manager;
		
		this.url = url;
		this.title = title;
	}
}
