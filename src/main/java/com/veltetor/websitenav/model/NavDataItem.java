/*
 * Plain record of ten public strings, with a toString for logging.
 */
package com.veltetor.websitenav.model;

/**
 * 资源位数据结构
 *
 */
public class NavDataItem {
	public String id;
	public String t;
	public String u;
	public String img;
	public String l;
	public String c;
	public String nc;
	public String nt;
	
	public String op;
	
	public String sp;
	@Override
	public String toString() {
		return "id:" + id + " t:" + t + " u:" + u + " l:"+l;
	}
}
