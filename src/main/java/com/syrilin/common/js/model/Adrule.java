package com.syrilin.common.js.model;

/**
 * One rule file the rules server offers: its name ("abprules", "exrules" or "whitelist"), where
 * to fetch it and its version.
 */
public class Adrule {
	private String name;
	private String url;
	private String version;

	public Adrule() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
