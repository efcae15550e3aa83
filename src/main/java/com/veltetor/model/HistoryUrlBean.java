/*
 * Holder for one history entry whose fields, including frequency and time, are all strings set by
 * a single seven-argument constructor.
 */
package com.veltetor.model;

public class HistoryUrlBean {
	
	public String urlid;
	public String urltitle;
	public String urllink = null;
	public String urlico = null;
	public String urlfrequency;
	public String urltime;
	public String _id;
	
	/**
	 * Arguments map to fields in declaration order, with urlid first and _id last.
	 */
	public HistoryUrlBean(String urlid,String urltitle,String urllink,String urlico,String urlfrequency,String urltime,String _id){
		this.urlid = urlid;
		this.urltitle = urltitle;
		this.urllink = urllink;
		this.urlico = urlico;
		this.urlfrequency = urlfrequency;
		this.urltime = urltime;
		this._id = _id;
	}

	@Override
	public String toString() {
		return "HistoryUrlBean [urlid=" + urlid + ", urltitle=" + urltitle
				+ ", urllink=" + urllink + ", urlico=" + urlico
				+ ", urlfrequency=" + urlfrequency + ", urltime=" + urltime
				+ ", _id=" + _id + "]";
	}
	
	

}
