package com.syrilin;

class VisitRecord {
	final HistoryManager om;
	/**
	 * A null url makes saveVisit skip the record. title is written only when a new row is
	 * inserted.
	 */
	String url;
	String title;
	
	public VisitRecord(HistoryManager _om, String _url, String _title) {
		om = _om;
		
		url = _url;
		title = _title;
	}
}
