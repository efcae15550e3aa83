package com.veltetor.js.model;

/**
 * One ad-block rule file offered by the rules server: name ("abp_rule", "ex_rule" or
 * "white_list"), version and download url.
 */
public class Adrule {
	/**
	 * Taken as given; none of these is checked for null or empty.
	 */
	private final String name;
	private final String version;
	private final String url;

	public Adrule(String name, String version, String url) {
		this.name = name;
		this.version = version;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
