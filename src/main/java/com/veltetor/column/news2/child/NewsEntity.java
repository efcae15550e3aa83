/*
 * Top-level shape of one server response: a status code, a next-page flag and the page's items.
 * The fragment accepts a page only when stat is 1 and treats next 1 as more pages.
 */
package com.veltetor.column.news2.child;

import java.util.ArrayList;

public class NewsEntity {
	/**
	 * 请求状态，1-正确返回
	 */
	private int stat;
	/**
	 * 是否有下页,0-否，1-是
	 */
	private int next;
	
	
	private ArrayList<NewsData> data;
	
	public ArrayList<NewsData> getData() {
		return data;
	}
	public int getNext() {
		return next;
	}
	public int getStat() {
		return stat;
	}

	public void setData(ArrayList<NewsData> data) {
		this.data = data;
	}
	
	public void setNext(int next) {
		this.next = next;
	}
	public void setStat(int stat) {
		this.stat = stat;
	}
	
	
	
}
