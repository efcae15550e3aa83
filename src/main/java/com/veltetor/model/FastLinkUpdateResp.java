package com.veltetor.model;

import java.util.List;

/**
 * Reply of the quick-link grid update request: respCode 1 means the sites are a new version.
 */
public class FastLinkUpdateResp {
	/**
	 * Stays 0 when the reply has no respCode, which reads as not a new version.
	 */
	private int respCode;
	private String version;
	private List<Site> sites;

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<Site> getSites() {
		return sites;
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
	}
}
