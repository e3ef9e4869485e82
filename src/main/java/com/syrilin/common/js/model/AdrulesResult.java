package com.syrilin.common.js.model;

import java.util.ArrayList;

/**
 * The rules server's answer: {"status":"SUCCESS","more":[{"name","url","version"}, ...]}, listing
 * the rule files newer than the versions sent.
 */
public class AdrulesResult {
	private String status;
	private ArrayList<Adrule> more;

	public AdrulesResult() {
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<Adrule> getMore() {
		return more;
	}

	public void setMore(ArrayList<Adrule> more) {
		this.more = more;
	}
}
