/*
 * Holder for a recently visited url with private fields and accessors; the id and count are ints
 * and the time is a long.
 */
package com.veltetor.model;

public class RecentlyUrlBean {
	private int    urlid;
	private String urltitle;
	private String urllink;
	private String urlico;
	private int    urlcount;
	private long   urltime;

	
	/**
	 * The empty constructor leaves the numbers at 0 and the strings null until setters run.
	 */
	public RecentlyUrlBean(){}
	
	/**
	 * Arguments follow field order: id, title, link, icon, count, time.
	 */
	public RecentlyUrlBean(int id,String title,String link,String ico,int count,long time){
		this.urlid    = id;
		this.urltitle = title;
		this.urllink  = link;
		this.urlico   = ico;
		this.urlcount = count;
		this.urltime  = time;
	}
	
	public int    getUrlcount(){
		return urlcount;
	}
	
	public String getUrlico(){
		return urlico;
	}
	
	public int    getUrlid(){
		return urlid;
	}
	
	public String getUrllink(){
		return urllink;
	}
	
	public long   getUrltime(){
		return urltime;
	}
	
	public String getUrltitle(){
		return urltitle;
	}
	
	public void   setUrlcount(int count){
		this.urlcount = count;
	}
	
	public void   setUrlico(String ico){
		this.urlico = ico;
	}
	
	public void   setUrlid(int id){
		this.urlid = id;
	}
	
	public void   setUrllink(String link){
		this.urllink = link;
	}
	
	public void   setUrltime(long time){
		this.urltime = time;
	}
	
	public void   setUrltitle(String title){
		this.urltitle = title;
	}


	@Override
	public String toString() {
		return "RecentlyUrlBean [urlid=" + urlid + ", urltitle=" + urltitle
				+ ", urllink=" + urllink + ", urlico=" + urlico
				+ ", urlcount=" + urlcount + ", urltime=" + urltime + "]";
	}
}
